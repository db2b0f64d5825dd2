/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.rewardvideo;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;

/**
 * Shows a placeholder over the whole activity; the video plays for PLAY_MILLIS, and closing it
 * before then leaves it unfinished.
 */
public class MMRewardVideoAd {
    public static final long PLAY_MILLIS = 5000;
    private RewardVideoAdInteractionListener mListener;
    private AdPlaceholder mView;
    private final Runnable mComplete = () -> mListener.onAdVideoComplete(this);

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mView = new AdPlaceholder(activity, () -> { }, () -> {
            AdPlaceholder.MAIN.removeCallbacks(mComplete);
            mListener.onAdClosed(this);
        });
        mView.showOver(activity);
        AdPlaceholder.MAIN.postDelayed(mComplete, PLAY_MILLIS);
        mListener.onAdShown(this);
    }

    public void destroy() {
        AdPlaceholder.MAIN.removeCallbacks(mComplete);
        if (mView != null) {
            mView.remove();
        }
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
