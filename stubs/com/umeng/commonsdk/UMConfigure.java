/*
 * Stand-in for the UMeng statistics SDK (not served by any registry): it sends nothing and logs
 * what it is told under the tag "UMeng".
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMeng", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMeng", "init " + appKey + " " + channel);
    }
}
