/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * Renders into the config's template container; no container is a render failure.
 */
public class MMTemplateAd {
    private final MMAdConfig mConfig;
    private AdPlaceholder mView;

    public MMTemplateAd(MMAdConfig config) {
        mConfig = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (mConfig.container == null) {
            listener.onAdRenderFail(-1, "no template container");
            return;
        }
        mView = new AdPlaceholder(mConfig.container.getContext(), listener::onAdClicked, listener::onAdDismissed);
        mConfig.container.addView(mView);
        listener.onAdShow();
    }

    public void destroy() {
        if (mView != null) {
            mView.remove();
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
