/*
 * Stand-in for the Xiaomi game SDK, a sign-in service that is not rebuilt here: only the members
 * this app calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Notes the agreement, answers every login with success (0) and every exit with 10001, on the
 * caller's thread; each is logged under the tag "MiCommplatform".
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform sInstance = new MiCommplatform();
    private boolean mUserAgreed = false;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        mUserAgreed = true;
        Log.i(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin, user agreed: " + mUserAgreed);
        listener.finishLoginProcess(0, new MiAccountInfo());
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        listener.onExit(10001);
    }
}
