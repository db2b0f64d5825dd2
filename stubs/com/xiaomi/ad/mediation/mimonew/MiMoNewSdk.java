/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Logs the init under the tag "MiMoNewSdk" and answers onSuccess.
 */
public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init " + appId + " " + appName + " debug=" + config.debug + " staging=" + config.staging);
        listener.onSuccess();
    }
}
