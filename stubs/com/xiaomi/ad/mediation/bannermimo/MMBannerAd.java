/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.ContainerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd extends ContainerAd {

    public MMBannerAd(MMAdConfig config) {
        super(config);
    }

    public void show(AdBannerActionListener listener) {
        render(listener::onAdShow, listener::onAdClicked, listener::onAdDismissed,
                () -> listener.onAdRenderFail(-1, "no banner container"));
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
