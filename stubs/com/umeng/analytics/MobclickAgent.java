/*
 * Stand-in for the UMeng statistics SDK (not served by any registry): it sends nothing and logs
 * what it is told under the tag "UMeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
        Log.i("UMeng", "onKillProcess");
    }
}
