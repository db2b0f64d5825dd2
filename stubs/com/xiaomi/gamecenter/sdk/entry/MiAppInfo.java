/*
 * Stand-in for the Xiaomi game SDK, a sign-in service that is not rebuilt here: only the members
 * this app calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String mAppId;
    private String mAppKey;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
