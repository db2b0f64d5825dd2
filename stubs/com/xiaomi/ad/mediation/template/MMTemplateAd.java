/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.ContainerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMTemplateAd extends ContainerAd {

    public MMTemplateAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(TemplateAdInteractionListener listener) {
        render(listener::onAdShow, listener::onAdClicked, listener::onAdDismissed,
                () -> listener.onAdRenderFail(-1, "no template container"));
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
