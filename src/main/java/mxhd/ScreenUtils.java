package mxhd;

import android.content.Context;

/**
 * Screen size in pixels, read from the display metrics of mContext.
 */
public class ScreenUtils {
    public static Context mContext;

    public static int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
