/*
 * Stand-in for the Xiaomi game SDK, a sign-in service that is not rebuilt here: only the members
 * this app calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
