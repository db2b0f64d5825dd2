/*
 * Keeps one full-screen interstitial wrapper per unit ID in a static registry and drives it
 * through load, show and release. loadAd requests an ad, onFullScreenInterstitialAdLoaded stores
 * it in mAd, and showAd displays it in mActivity. Load and show results reach JavaScript through
 * jsCallback under "operateInterstitialAd" with the stored callBackSign, while clicks, closes and
 * video completion or skipping are not reported.
 */
package mxhd.ad.mi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.HashMap;

public class MIInterstitialAd implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener , MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private static MIInterstitialAd sInterstitialAd;
    private static HashMap<String, MIInterstitialAd> sInterstitialMap;
    private MMFullScreenInterstitialAd mAd;
    public String adUnitID;
    public String callBackSign;
    public Activity mActivity;

    /**
     * The map is built on first use; a new entry has no activity, ad or sign until the manager
     * sets them.
     */
    public static MIInterstitialAd getInterstitialAd(String name) {
        if(sInterstitialMap == null) {
            sInterstitialMap = new HashMap<String, MIInterstitialAd>();
        }
        if(sInterstitialMap.containsKey(name)) {
            return sInterstitialMap.get(name);
        }

        MIInterstitialAd inter = new MIInterstitialAd();
        sInterstitialMap.put(name, inter);
        return inter;
    }

    /**
     * mActivity must be set first, since it supplies the context and the hosting activity. Each
     * call starts a new load, and its result replaces mAd, releasing the ad held before.
     */
    public void loadAd(String id) {
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(mActivity.getApplicationContext(), id);
        interstitial.onCreate();
        this.adUnitID = id;
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.setInsertActivity(mActivity);
        interstitial.load(config, this);
    }

    /**
     * The interaction listener is attached just before showing, so shown and render-fail callbacks
     * reach this object; with no loaded ad nothing happens and no reply is sent.
     */
    public void showAd() {
        if(mAd == null) return;
        mAd.setInteractionListener(this);
        mAd.showAd(mActivity);
    }

    /**
     * Hiding releases the loaded ad the same way doDestroy does, so showing again needs a new
     * load.
     */
    public void hideAd() {
        if(mAd == null) return;
        mAd.onDestroy();
        mAd = null;
    }

    public void doDestroy() {
        if(mAd == null) return;
        mAd.onDestroy();
        mAd = null;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // A null result still releases the earlier ad, leaving nothing to show, and replies fail.
        doDestroy();
        mAd = mmFullScreenInterstitialAd;
        if(mAd == null) {
            if(callBackSign != null) {
                JSBridgeForMI.jsCallback("operateInterstitialAd", "fail", null, callBackSign);
            }
        }
        else {
            if(callBackSign != null) {
                JSBridgeForMI.jsCallback("operateInterstitialAd", "success", null, callBackSign);
            }
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateInterstitialAd", "fail", null, callBackSign);
        }
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateInterstitialAd", "success", null, callBackSign);
        }
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateInterstitialAd", "fail", null, callBackSign);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }
}
