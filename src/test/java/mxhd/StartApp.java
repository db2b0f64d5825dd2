package mxhd;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

import org.junit.Test;

/**
 * The start command's launcher (README): starts the app as Android does and prints what the screen
 * shows. It asserts nothing and is left out of the plain test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        launch();
        LoadingDialog splash = MainActivity.mLoadingDialog;
        System.out.println("== splash (showing: " + splash.isShowing() + ")");
        System.out.println(((TextView) splash.findViewById(R.id.textView6)).getText());
        System.out.println("progress: " + ((ProgressBar) splash.findViewById(R.id.loadProgressBar)).getProgress()
                + " / " + ((ProgressBar) splash.findViewById(R.id.loadProgressBar2)).getProgress());
        Dialog dialog = latestDialog();
        System.out.println("== " + dialog.getClass().getSimpleName() + " (showing: " + dialog.isShowing() + ")");
        System.out.println(((TextView) dialog.findViewById(R.id.protocol_content_1)).getText());
        for (int id : new int[]{R.id.dialog_close, R.id.protocol_cannel, R.id.protocol_ok}) {
            System.out.println("[" + ((Button) dialog.findViewById(id)).getText() + "]");
        }
    }
}
