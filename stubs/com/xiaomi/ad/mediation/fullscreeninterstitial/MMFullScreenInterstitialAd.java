/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;

/**
 * Shows a placeholder over the whole activity until it is closed or destroyed.
 */
public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener mListener;
    private AdPlaceholder mView;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mView = new AdPlaceholder(activity, () -> mListener.onAdClicked(this), () -> mListener.onAdClosed(this));
        mView.showOver(activity);
        mListener.onAdShown(this);
    }

    public void onDestroy() {
        if (mView != null) {
            mView.remove();
        }
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
