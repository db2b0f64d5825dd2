/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
