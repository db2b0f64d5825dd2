package mxhd.ad.mi;

import android.util.Log;

import mxhd.AppConfig;

/**
 * Ad logs under AppConfig.AppTag, only while AppConfig.MIADLog is on.
 */
public class ADDebugLog {
    public static void i(String msg) {
        if (AppConfig.MIADLog) {
            Log.i(AppConfig.AppTag, msg);
        }
    }
}
