/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /** Where a banner or template ad renders. */
    public ViewGroup container;
    /** The activity a full-screen ad covers. */
    public Activity activity;

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }
}
