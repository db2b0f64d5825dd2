/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NO_UNIT_ID = -1;
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
