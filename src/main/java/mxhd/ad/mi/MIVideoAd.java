package mxhd.ad.mi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideo.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideo.MMRewardVideoAd;

import java.util.HashMap;

/**
 * One reward video per ad unit ID, cached in sVideoMap. Load and show answer operateVideoAd with
 * callBackSign; when the video closes, JS learns whether it was watched to the end.
 */
public class MIVideoAd implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    private static HashMap<String, MIVideoAd> sVideoMap;
    private MMRewardVideoAd mAd;
    private boolean mVideoEnd = false;
    public String adUnitID;
    public String callBackSign;
    public Activity mActivity;

    /**
     * Never returns null; an unknown ID creates and caches a video with no activity.
     */
    public static MIVideoAd getVideoAd(String adUnitId) {
        if (sVideoMap == null) {
            sVideoMap = new HashMap<String, MIVideoAd>();
        }
        if (sVideoMap.containsKey(adUnitId)) {
            return sVideoMap.get(adUnitId);
        }
        MIVideoAd ad = new MIVideoAd();
        ad.adUnitID = adUnitId;
        sVideoMap.put(adUnitId, ad);
        return ad;
    }

    public static void removeVideo(String adUnitId) {
        if (sVideoMap == null) return;
        MIVideoAd ad = sVideoMap.remove(adUnitId);
        if (ad == null) return;
        ad.doDestroy();
    }

    /**
     * mActivity must be set first. The result replaces any video held, releasing it.
     */
    public void loadVideo() {
        MMAdRewardVideo video = new MMAdRewardVideo(mActivity.getApplicationContext(), adUnitID);
        video.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.setRewardVideoActivity(mActivity);
        video.load(config, this);
    }

    /**
     * A video plays once: a show with nothing loaded answers fail.
     */
    public void showVideo() {
        if (mAd == null) {
            answer(false);
            return;
        }
        mVideoEnd = false;
        mAd.setInteractionListener(this);
        mAd.showAd(mActivity);
    }

    public void doDestroy() {
        if (mAd == null) return;
        mAd.destroy();
        mAd = null;
    }

    private void answer(boolean success) {
        if (callBackSign != null) {
            JSBridgeForMI.jsCallback("operateVideoAd", success ? "success" : "fail", null, callBackSign);
        }
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        doDestroy();
        mAd = ad;
        answer(mAd != null);
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        ADDebugLog.i("java: reward video load error " + error.errorCode);
        answer(false);
    }

    @Override
    public void onAdShown(MMRewardVideoAd ad) {
        answer(true);
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd ad) {
        mVideoEnd = true;
    }

    @Override
    public void onAdClosed(MMRewardVideoAd ad) {
        JSBridgeForMI.showVideoResult(true, mVideoEnd);
        doDestroy();
    }
}
