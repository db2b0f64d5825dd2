/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation;

/**
 * An ad that renders into its config's container; no container is a render failure.
 */
public class ContainerAd {
    private final MMAdConfig mConfig;
    private AdPlaceholder mView;

    public ContainerAd(MMAdConfig config) {
        mConfig = config;
    }

    protected void render(Runnable onShow, Runnable onClick, Runnable onClose, Runnable onFail) {
        if (mConfig.container == null) {
            onFail.run();
            return;
        }
        mView = new AdPlaceholder(mConfig.container.getContext(), onClick, onClose);
        mConfig.container.addView(mView);
        onShow.run();
    }

    public void destroy() {
        if (mView != null) {
            mView.remove();
        }
    }
}
