/*
 * Shows template native ads over the activity's content. getNativeAd caches one instance per ad
 * unit ID and style type. loadAd attaches a hidden FrameLayout container and asks the template SDK
 * to fill it. The load and interaction callbacks keep the ad, run any show that was waiting for
 * it, and report to JS. showAd, hideAd and doDestroy report through answer too, which stays silent
 * while callBackSign is null. mActivity must be set before the first load or show.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.HashMap;
import java.util.List;

import mxhd.ViewUtil;

/**
 * One native ad per ad unit ID and style type, cached in sNativeMap. Results answer
 * operateNativeAd with callBackSign.
 */
public class MINativeAd implements MMAdTemplate.TemplateAdListener, MMTemplateAd.TemplateAdInteractionListener {

    /**
     * Keyed by adUnitId + "_" + type, so unit "u1" with type "big" and unit "u1" with type "small"
     * are separate ads.
     */
    static private HashMap<String, MINativeAd> sNativeMap;
    private MMTemplateAd mAd;
    private FrameLayout mContainerView;
    private MINativeStyle mStyle;
    /**
     * Set when showAd finds no ad; onTemplateAdLoaded clears it and calls showAd again once an ad
     * has arrived.
     */
    private boolean showWhenLoaded = false;
    public String mAdUnitId;
    public String mRealUnitID;
    public Activity mActivity;
    public String callBackSign;

    /**
     * Never returns null; an unknown pair creates and caches an ad with no activity.
     */
    public static MINativeAd getNativeAd(String adUnitId, String type) {
        if (sNativeMap == null) {
            sNativeMap = new HashMap<String, MINativeAd>();
        }
        String key = adUnitId + "_" + type;
        if (sNativeMap.containsKey(key)) {
            return sNativeMap.get(key);
        }
        MINativeAd ad = new MINativeAd();
        ad.mAdUnitId = adUnitId;
        // A new entry sits at left 0, top 0, width 300 with the requested type until updateStyle
        // replaces the style.
        ad.mStyle = new MINativeStyle(0, 0, 300, type);
        sNativeMap.put(key, ad);
        return ad;
    }

    public static void removeNativeAd(String adUnitId, String type) {
        if (sNativeMap == null) return;
        MINativeAd ad = sNativeMap.remove(adUnitId + "_" + type);
        if (ad == null) return;
        // doDestroy answers success through callBackSign, so a removal is reported to JS as well.
        ad.doDestroy();
    }

    public void updateStyle(MINativeStyle style) {
        // The style is stored even before a container exists, and loadAd applies it when it
        // creates the container.
        mStyle = style;
        MIBannerAd.placeView(mContainerView, mStyle);
    }

    /**
     * mActivity must be set first. The container is added to the activity on the first load and
     * stays hidden until showAd.
     */
    public void loadAd() {
        if (mContainerView == null) {
            mContainerView = new FrameLayout(mActivity);
            // Z of 1 keeps the ad container above the other content views added to the activity.
            ViewUtil.setPosZ(mContainerView, 1f);
            mActivity.addContentView(mContainerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            MIBannerAd.placeView(mContainerView, mStyle);
        }
        // Clearing the old template views makes showAd's child-count check see an empty container
        // until the new ad renders.
        mContainerView.removeAllViews();
        mContainerView.setVisibility(View.INVISIBLE);
        MMAdTemplate template = new MMAdTemplate(mActivity.getApplicationContext(), mAdUnitId);
        template.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.setTemplateContainer(mContainerView);
        template.load(config, this);
    }

    /**
     * If nothing has loaded yet, this starts a load, and the ad is shown when it arrives.
     */
    public void showAd() {
        if (mAd == null) {
            showWhenLoaded = true;
            loadAd();
            return;
        }
        mContainerView.setVisibility(View.VISIBLE);
        // An empty container means the ad is not rendered yet: mAd.showAd renders it and onAdShow
        // answers. An ad already rendered is only made visible and answered at once.
        if (mContainerView.getChildCount() == 0) {
            mAd.showAd(this);
        } else {
            answer(true);
        }
    }

    /**
     * A hide asked by JS is answered; one by the user closing the ad is not.
     */
    public void hideAd(boolean closeByUser) {
        if (mContainerView != null) {
            mContainerView.setVisibility(View.INVISIBLE);
        }
        // Cancelling a pending show keeps a load still in flight from making the ad appear after
        // it was hidden.
        showWhenLoaded = false;
        if (!closeByUser) {
            answer(true);
        }
    }

    public void doDestroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        if (mContainerView != null && mContainerView.getParent() != null) {
            ((ViewGroup) mContainerView.getParent()).removeView(mContainerView);
        }
        // With the container gone, the next loadAd builds and attaches a fresh one.
        mContainerView = null;
        answer(true);
    }

    private void answer(boolean success) {
        if (callBackSign != null) {
            JSBridgeForMI.jsCallback("operateNativeAd", success ? "success" : "fail", null, callBackSign);
        }
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // A non-empty result releases the ad held before. A null or empty list keeps the old ad,
        // so it is answered as a failure only when no ad was held.
        if (list != null && list.size() > 0) {
            if (mAd != null) mAd.destroy();
            mAd = list.get(0);
        }
        if (mAd == null) {
            answer(false);
            return;
        }
        if (showWhenLoaded) {
            // Cleared before showAd, so a later reload does not show the ad again on its own.
            showWhenLoaded = false;
            showAd();
        }
    }

    @Override
    public void onTemplateAdLoadError(MMAdError error) {
        ADDebugLog.i("java: native load error " + error.errorCode);
        answer(false);
    }

    @Override
    public void onAdShow() {
        answer(true);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        // Passing true hides the ad without answering JS, and releasing mAd makes the next showAd
        // load a new ad.
        hideAd(true);
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }

    @Override
    public void onAdRenderFail(int code, String msg) {
        answer(false);
    }
}
