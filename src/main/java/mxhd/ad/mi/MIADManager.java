/*
 * Dispatches ad requests from the JavaScript bridge to per-unit banner, interstitial, native and
 * rewarded-video objects. Each outcome goes back through JSBridgeForMI.jsCallback as the request
 * name, "success" or "fail", and the caller's callBackSign. When AppConfig.IsTestAD is set, each
 * request method replaces the caller's unit ID with a matching test ID before the lookup. Ad
 * objects come from static registries keyed by unit ID, so repeated calls for one ID reach the
 * same object and its stored activity and sign. Several operations are posted to the UI thread of
 * JSBridgeForMI.mMainActivity, so that activity must be set before they run.
 */
package mxhd.ad.mi;

import com.umeng.umzid.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import mxhd.AppConfig;

public class MIADManager {

    private MIADManager() {}

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily and, by the JVM's class-initialization rules, only once even under concurrent first
     * calls.
     */
    private static class SingletonClassInstance {
        private static final MIADManager instance = new MIADManager();
    }

    public static MIADManager getInstance() {
        return MIADManager.SingletonClassInstance.instance;
    }

    /**
     * Test mode swaps in the test app ID and forces staging and debug logging on, overriding
     * AppConfig.MIADLog; otherwise staging stays off and logging follows that flag. The listener
     * only logs the config result, so a failed init is not reported to the JavaScript side.
     */
    public void initAD() {
        String appID = AppConfig.MIAppID;
        boolean localDebug = AppConfig.MIADLog;
        boolean isStaging = false;
        if(AppConfig.IsTestAD) {
            appID = AppConfig.MITestADAppID;
            isStaging = true;
            localDebug = true;
        }
        // The SDK receives the application context rather than the activity, and the app name is
        // read from the string resources.
        MiMoNewSdk.init(JSBridgeForMI.mMainActivity.getApplicationContext(), appID, JSBridgeForMI.mMainActivity.getString(R.string.app_name), new MIMOAdSdkConfig.Builder()
                .setDebug(localDebug).setStaging(isStaging).build(), new IMediationConfigInitListener() {

            @Override
            public void onSuccess() {
                MLog.d("initMiMoNewSdk", "mediation config init success");
            }

            @Override
            public void onFailed(int errCode) {
                MLog.d("initMiMoNewSdk", "mediation config init failed");
            }
        });
    }

    /**
     * The callBackSign is stored on the ad before acting, so the ad's own listeners can answer
     * later; "destroy" removes the ad from its registry. An unknown operation does nothing and
     * sends no callback from here.
     */
    public void operateVideoAd(String adId, String operation, String callBackSign) {
        if(AppConfig.IsTestAD) {
            adId = AppConfig.ADTestRewardVideoID;
        }
        MIVideoAd ad = MIVideoAd.getVideoAd(adId);
        if(ad == null)
        {
            JSBridgeForMI.jsCallback("operateVideoAd", "fail", null, callBackSign);
            return;
        }
        ad.callBackSign = callBackSign;
        switch (operation) {
            case "load" :
                ad.mActivity = JSBridgeForMI.mMainActivity;
                ad.loadVideo();
                break;
            case "show" :
                ad.mActivity = JSBridgeForMI.mMainActivity;
                if(ad.mActivity != null) {
                    // Showing is posted to the UI thread, while loading runs on the calling
                    // thread; with a null mMainActivity nothing is shown and no callback is sent
                    // from here.
                    ad.mActivity.runOnUiThread(ad::showVideo);
                }
                break;
            case "destroy" :
                MIVideoAd.removeVideo(adId);
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that a video object can be obtained for the ID; no load is started. With a null
     * callBackSign no reply is sent at all.
     */
    public void createRewardVideo(String adId, String callBackSign) {
        if(AppConfig.IsTestAD) {
            adId = AppConfig.ADTestRewardVideoID;
        }
        MIVideoAd ad = MIVideoAd.getVideoAd(adId);
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("createRewardVideo", (ad != null) ? "success" : "fail", null, callBackSign);
        }
    }

    public void updateBannerAd(String adId, MIBannerStyle style, String callBackSign) {
        if(AppConfig.IsTestAD) {
            adId = AppConfig.ADTestBannerID;
        }
        MIBannerAd ad = MIBannerAd.getBannerAd(adId);
        if(ad == null)
        {
            JSBridgeForMI.jsCallback("updateBannerAd", "fail", null, callBackSign);
            return;
        }
        // The lookup runs on the calling thread, but the restyle and its success reply are posted
        // to the UI thread, so the reply comes after the layout change.
        JSBridgeForMI.mMainActivity.runOnUiThread(() -> {
            ad.updateAdStyle(style);
            JSBridgeForMI.jsCallback("updateBannerAd", "success", null, callBackSign);
        });
    }

    public void createBannerAd(String adId, MIBannerStyle style, String callBackSign) {
        if(AppConfig.IsTestAD) {
            adId = AppConfig.ADTestBannerID;
        }
        MIBannerAd ad = MIBannerAd.getBannerAd(adId);
        if(ad == null)
        {
            JSBridgeForMI.jsCallback("createBannerAd", "fail", null, callBackSign);
            return;
        }
        // Unlike updateBannerAd, this runs on the calling thread; it binds the activity the banner
        // will load into and applies the style without loading, so the banner appears only after a
        // later "show".
        ad.mActivity = JSBridgeForMI.mMainActivity;
        ad.updateAdStyle(style);
        JSBridgeForMI.jsCallback("createBannerAd", "success", null, callBackSign);
    }

    public void operateBannerAd(String id, String operation, String callBackSign) {
        String finalID = id;
        if(AppConfig.IsTestAD) {
            finalID = AppConfig.ADTestBannerID;
        }
        // finalID is reassigned above, so it is not effectively final and cannot be captured by
        // the lambda; this copy can.
        String finalID1 = finalID;
        JSBridgeForMI.mMainActivity.runOnUiThread(() -> {
            MIBannerAd ad = MIBannerAd.getBannerAd(finalID1);
            if(ad == null)
            {
                JSBridgeForMI.jsCallback("operateBannerAd", "fail", null, callBackSign);
                return;
            }
            // With the sign stored, the banner replies itself on a later load failure, render
            // failure or show, so a "show" may be answered from an SDK callback rather than from
            // here.
            ad.callBackSign = callBackSign;
            switch (operation) {
                case "show" :
                    ad.mActivity = JSBridgeForMI.mMainActivity;
                    ad.showAd();
                    break;
                case "hide" :
                    ad.hideAd();
                    break;
                case "destroy" :
                    MIBannerAd.removeBanner(finalID1);
                default:
                    break;
            }
        });
    }

    /**
     * Only makes sure a registry entry exists for the ID; nothing loads until a "load" operation.
     */
    public void createInterstitialAd(String id, String callBackSign) {
        if(AppConfig.IsTestAD) {
            id = AppConfig.ADTestInterstitialID;
        }
        MIInterstitialAd ad = MIInterstitialAd.getInterstitialAd(id);
        if(ad == null)
        {
            JSBridgeForMI.jsCallback("createInterstitialAd", "fail", null, callBackSign);
            return;
        }
        JSBridgeForMI.jsCallback("createInterstitialAd", "success", null, callBackSign);
    }

    public void operateInterstitialAd(String id, String operation, String callBackSign) {
        String finalID = id;
        if(AppConfig.IsTestAD) {
            finalID = AppConfig.ADTestInterstitialID;
        }
        String finalID1 = finalID;
        JSBridgeForMI.mMainActivity.runOnUiThread(() ->
        {
            MIInterstitialAd ad = MIInterstitialAd.getInterstitialAd(finalID1);
            if(ad == null)
            {
                JSBridgeForMI.jsCallback("operateInterstitialAd", "fail", null, callBackSign);
                return;
            }
            ad.callBackSign = callBackSign;
            // "load" and "show" rebind the current main activity, since the interstitial builds
            // its request and shows into it; "hide" and "destroy" both release the loaded ad.
            switch (operation) {
                case "load" :
                    ad.mActivity = JSBridgeForMI.mMainActivity;
                    ad.loadAd(finalID1);
                    break;
                case "show" :
                    ad.mActivity = JSBridgeForMI.mMainActivity;
                    ad.showAd();
                    break;
                case "hide" :
                    ad.hideAd();
                    break;
                case "destroy" :
                    ad.doDestroy();
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * In test mode the ad type picks a test ID. For example, "big" gives ADTestNativeID2 and
     * "interstitial" gives ADTestNativeID3, while "small" or any other type reaches the default
     * label and gives ADTestNativeID1. Outside test mode the caller's ID is returned unchanged.
     */
    private String GetNativeADID(String id, String type) {
        if(AppConfig.IsTestAD) {
            switch (type) {
                default:
                case "small":
                    return AppConfig.ADTestNativeID1;
                case "big":
                    return AppConfig.ADTestNativeID2;
                case "interstitial":
                    return AppConfig.ADTestNativeID3;
            }
        }
        return id;
    }

    public void updateNativeAd(String id, MINativeStyle style, String callBackSign) {
        String finalID = GetNativeADID(id, style.mType);
        JSBridgeForMI.mMainActivity.runOnUiThread(() ->
        {
            MINativeAd ad = MINativeAd.getNativeAd(finalID, style.mType);
            if(ad == null)
            {
                JSBridgeForMI.jsCallback("updateNativeAd", "fail", null, callBackSign);
                return;
            }
            // mRealUnitID keeps the caller's own ID even when a test ID was used for the lookup.
            ad.mRealUnitID = id;
            ad.updateStyle(style);
            JSBridgeForMI.jsCallback("updateNativeAd", "success", null, callBackSign);
        });
    }

    public void createNativeAd(String id, MINativeStyle style, String callBackSign) {
        String finalID = GetNativeADID(id, style.mType);
        JSBridgeForMI.mMainActivity.runOnUiThread(() ->
        {
            MINativeAd ad = MINativeAd.getNativeAd(finalID, style.mType);
            if(ad == null)
            {
                JSBridgeForMI.jsCallback("createNativeAd", "fail", null, callBackSign);
                return;
            }
            // Activity and style are set before loadAd, and success is reported right after loadAd
            // is called, before any load result arrives.
            ad.mRealUnitID = id;
            ad.mActivity = JSBridgeForMI.mMainActivity;
            ad.updateStyle(style);
            ad.loadAd();
            JSBridgeForMI.jsCallback("createNativeAd", "success", null, callBackSign);
        });
    }

    public void operateNativeAd(String id, String operation, String type, String callBackSign) {
        String finalID = GetNativeADID(id, type);
        JSBridgeForMI.mMainActivity.runOnUiThread(() ->
        {
            MINativeAd ad = MINativeAd.getNativeAd(finalID, type);
            if(ad == null)
            {
                JSBridgeForMI.jsCallback("operateNativeAd", "fail", null, callBackSign);
                return;
            }
            ad.mRealUnitID = id;
            ad.callBackSign = callBackSign;
            switch (operation) {
                case "show" :
                    ad.mActivity = JSBridgeForMI.mMainActivity;
                    ad.showAd();
                    break;
                case "hide" :
                    ad.hideAd(false);
                    break;
                // Removes the native object from its registry under the lookup ID and type, not
                // the caller's ID.
                case "destroy":
                    MINativeAd.removeNativeAd(finalID, type);
                default:
                    break;
            }
        });
    }
}
