package mxhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.mxhd.cyxjj.mi.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: Robolectric makes GameAppApplication; the host's part is the
 * manifest's lifecycle provider and MainActivity's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void pointRemoteConfigAtThisMachine() {
        // Nothing listens there: the fetch fails at once, and the default config stays.
        AppConfig.PlatformConfigURL = "http://127.0.0.1:9/switch/";
        AppConfig.CityBlockURL = "http://127.0.0.1:9/ip2Region?p=";
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void launch() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.mxhd.cyxjj.mi.lifecycle-process");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Launches and taps OK in the agreement dialog. */
    protected void launchAndAccept() {
        launch();
        latestDialog().findViewById(R.id.protocol_ok).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What was logged under tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the engine was given to run. */
    protected static List<String> scripts() {
        return logs("ConchJNI");
    }

    protected static String lastScript() {
        List<String> all = scripts();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The object an answer script hands to its window callback. */
    protected static JSONObject answer(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf('(', script.indexOf("&&")) + 1, script.length() - 1));
    }

    protected static void clearLogs() {
        ShadowLog.clear();
    }
}
