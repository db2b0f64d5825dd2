package mxhd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

public class LoadingDialog extends Dialog {
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBar2;
    private ImageView ImgLogo;
    private ImageView ImageView7;
    private TextView CopyRightCode;


    //least time to show the new logo in ms
    private long mLeastShowTime = 2000;
    //start time for new logo
    private long mStartTime;
    private LinearLayout health;
    private int mGameLogoId;
    /**
     * A negative GameLogoId means no game logo; JSBridge.BackToLobby passes -1 for this.
     */
    public LoadingDialog(Context context, int GameLogoId)
    {
        // 2. set my style sheet
        super(context, R.style.Splash);
        mGameLogoId = GameLogoId;
    }

    /**
     * The time is taken after show(), so the minimum display time counts from when the dialog is
     * on screen.
     */
    public void ShowLoading()
    {
        //display loading
        this.show();
        //start record time
        mStartTime = System.currentTimeMillis();
        //set immersive full-screen mode
        setImmersiveMode();
    }

    public void dismissSplash() {
        // The delay is the minimum minus the time already elapsed; e.g. after 500 ms with the 2000
        // ms minimum, the close message is sent 1500 ms later.
        long costTime = System.currentTimeMillis() - mStartTime;
        if (costTime >= mLeastShowTime) {
            mSplashHandler.sendEmptyMessage(0);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(0, mLeastShowTime - costTime);
        }
    }

    /**
     * Bound to the main looper, so dismiss runs on the UI thread whichever thread called
     * dismissSplash.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removing any other pending what-0 message keeps an earlier or later dismissSplash
            // request from firing a second time.
            if (msg.what == 0) {
                //clear info
                mSplashHandler.removeMessages(0);
                //close splash
                dismiss();
            }
        }
    };

    //set load in percentage to [0,100]
    public void setPercent(int percent)
    {
        mProgressBar.setProgress(percent);
    }

    public void setPercent2(int percent)
    {
        mProgressBar2.setProgress(percent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 3. set layout UI
        setContentView(R.layout.loading_dialog);
        ImgLogo = findViewById(R.id.LogoGame);
        ImageView7 = findViewById(R.id.imageView7);
        health = findViewById(R.id.health);
        // A negative id hides only the logo. Otherwise the logo image is set, and the health and
        // imageView7 views are hidden.
        if(mGameLogoId < 0)
        {
            ImgLogo.setVisibility(View.INVISIBLE);
        }else
        {
            health.setVisibility(View.INVISIBLE);
            ImageView7.setVisibility(View.INVISIBLE);
            ImgLogo.setImageResource(mGameLogoId);
        }
        mProgressBar = findViewById(R.id.loadProgressBar);
        mProgressBar.setProgress(0);

        mProgressBar2 = findViewById(R.id.loadProgressBar2);
        mProgressBar2.setProgress(0);

        CopyRightCode = findViewById(R.id.textView6);
        CopyRightCode.setText("软著登记号:"+AppConfig.CopyRightCode);
    }

    private void setImmersiveMode() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            // draw into the display cutout area, looked up reflectively for older SDKs; without
            // the field, the system UI flags below are still applied
            try {
                lp.getClass().getField("layoutInDisplayCutoutMode")
                        .setInt(lp, lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").getInt(null));
                getWindow().setAttributes(lp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            View decorView = getWindow().getDecorView();
            // If SYSTEM_UI_FLAG_IMMERSIVE_STICKY can't be found, the outer catch skips every flag,
            // and only the cutout mode set above takes effect.
            int newUiOptions = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null) |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(newUiOptions);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
