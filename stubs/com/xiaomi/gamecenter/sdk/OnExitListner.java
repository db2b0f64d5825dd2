/*
 * Stand-in for the Xiaomi game SDK, a sign-in service that is not rebuilt here: only the members
 * this app calls.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
