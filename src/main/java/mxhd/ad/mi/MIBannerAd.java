/*
 * Wraps one SDK banner per unit ID, held in a static registry, and places it in a container view
 * laid over the activity's content. If showAd is called before a load, it sets showWhenLoaded and
 * calls loadAd. onBannerAdLoaded then stores the SDK banner, marks it loaded and calls showAd
 * again, which positions the container, reports size and renders the banner. State changes go to
 * JavaScript as "onBannerAdStateChange" events with adUnitId and state, while replies to the
 * pending request use jsCallback with the stored callBackSign.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mxhd.cyxjj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashMap;
import java.util.List;

import mxhd.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIBannerAd implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {

    static private HashMap<String, MIBannerAd> sBannerMap;
    private static final String TAG = "MIBannerAd";
    private MMBannerAd mBannerAd;

    private View mBannerContainerView;
    private boolean showWhenLoaded = false;
    private boolean loaded = false;
    public MIBannerStyle mStyle;
    public String mAdUnitId;
    public Activity mActivity;
    private boolean isFirstShowed = false;
    public String callBackSign;

    public MIBannerAd(Activity activity, String adUnitId, MIBannerStyle style) {
        this.mActivity = activity;
        this.mAdUnitId = adUnitId;
        this.mStyle = style;
    }

    /**
     * The map is created on first use. A new entry starts with a null activity and a default
     * MIBannerStyle(0,0,300), so mActivity must be set before loadAd dereferences it. The ID is
     * the key as given, so a test ID and a real ID get separate entries.
     */
    public static MIBannerAd getBannerAd(String adUnitId) {
        if (sBannerMap == null) {
            sBannerMap = new HashMap<String, MIBannerAd>();
        }

        if (sBannerMap.containsKey(adUnitId))
        {
            return sBannerMap.get(adUnitId);
        }

        MIBannerAd ad = new MIBannerAd(null, adUnitId, new MIBannerStyle(0,0,300));
        sBannerMap.put(adUnitId, ad);
        return ad;
    }

    /**
     * Destroys the banner before dropping it from the registry, so a later getBannerAd for the
     * same ID builds a fresh object.
     */
    public static void removeBanner(String adUnitId) {
        if(sBannerMap == null) return;
        if(!sBannerMap.containsKey(adUnitId)) return;
        MIBannerAd ad = sBannerMap.get(adUnitId);
        if(ad == null) return;
        ad.doDestroy();
        sBannerMap.remove(adUnitId);
    }

    public void loadAd() {
        // An SDK banner already held is reused: passing null to onBannerAdLoaded keeps mBannerAd
        // and replays the loaded path, including a pending show.
        if(mBannerAd != null)
        {
            onBannerAdLoaded(null);
            return;
        }
        MMAdBanner banner = new MMAdBanner(mActivity.getApplicationContext(), mAdUnitId);
        banner.onCreate();
        loaded = false;
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;// 图片宽度
        config.imageHeight = 320;// 图片高度
        config.viewWidth = 600;//容器宽度
        config.viewHeight = 90;//容器高度

        // The container is inflated once and kept across loads; any earlier banner is cleared from
        // its slot before the new load fills it.
        if(mBannerContainerView == null) {
            mBannerContainerView = mActivity.getLayoutInflater().inflate(R.layout.banner, null);
            ViewUtil.setPosZ(mBannerContainerView, 1f);
        }
        FrameLayout view = null;
        if (mBannerContainerView != null){
            view = mBannerContainerView.findViewById(R.id.banner_view);
        }
        if(view != null) {
            view.removeAllViews();
        }

        // The first load attaches the container at the bottom of the activity's content, full
        // width; later loads only reset its layout params. It stays invisible until showAd, where
        // updateLayout replaces these params with the style's position.
        if(mBannerContainerView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            this.mActivity.addContentView(mBannerContainerView, layoutParams);
        }
        else{
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            this.mBannerContainerView.setLayoutParams(layoutParams);
        }
        mBannerContainerView.setVisibility(View.INVISIBLE);
        config.setBannerContainer(view);
        config.setBannerActivity(this.mActivity);

        banner.load(config, this);
    }

    /**
     * Only hides the container; mBannerAd and loaded are kept, so the next showAd shows the same
     * banner without a new load.
     */
    public void hideAd() {
        if(mBannerContainerView != null) {
            mBannerContainerView.setVisibility(View.INVISIBLE);
        }
        showWhenLoaded = false;
        sendEvent("Close", null);
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateBannerAd", "success", null, callBackSign);
        }
    }

    public void showAd() {
        // Before any load, the request is remembered and a load started; onBannerAdLoaded returns
        // here with loaded set, so this branch is not taken twice.
        if(loaded == false) {
            showWhenLoaded = true;
            loadAd();
            return;
        }
        if (mBannerAd == null)
            return;
        updateLayout();
        doOnAdShow();
        if(mBannerContainerView != null) {
            mBannerContainerView.setVisibility(View.VISIBLE);
            FrameLayout view = mBannerContainerView.findViewById(R.id.banner_view);
            // The SDK banner renders only into an empty slot, so showing again after hideAd just
            // makes the container visible, without a second copy.
            if(view != null && view.getChildCount() == 0) {
                mBannerAd.show(this);
            }
        }
    }

    /**
     * Compares by reference: the same object is skipped, but an equal copy still triggers a
     * relayout.
     */
    public void updateAdStyle(MIBannerStyle style) {
        if(style == mStyle) {
            return;
        }
        mStyle = style;
        updateLayout();
    }

    /**
     * Releases the SDK banner and detaches the container, so the next loadAd inflates a new one;
     * loaded and showWhenLoaded are left as they were.
     */
    public void doDestroy() {
        if(mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        if(mBannerContainerView != null && mBannerContainerView.getParent() != null) {
            ((ViewGroup)mBannerContainerView.getParent()).removeView(mBannerContainerView);
        }
        mBannerContainerView = null;
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateBannerAd", "success", null, callBackSign);
        }
    }

    /**
     * Reads the slot's current size, which Android reports as 0 by 0 before the view is laid out,
     * then replies success and sends a "Resize" event with width and height.
     */
    public void doOnAdShow() {
        FrameLayout view = mBannerContainerView.findViewById(R.id.banner_view);
        int height = view.getHeight();
        int width = view.getWidth();
        JSONObject size = new JSONObject();
        try {
            size.put("width", width);
            size.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateBannerAd", "success", null, callBackSign);
        }
        sendEvent("Resize", size);
    }

    private void updateLayout()
    {
        placeView(mBannerContainerView, mStyle);
    }

    /**
     * Places the view at the style's left and top, in its width; nothing before it exists.
     */
    static void placeView(View view, MIBannerStyle style) {
        if (view == null) return;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(style.mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = style.mLeft;
        layoutParams.topMargin = style.mTop;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdShow() {
        // The flag is set once and never reset in this class, so the SDK show callback reports
        // size only on this object's first show; later shows report through showAd.
        if(!isFirstShowed) {
            doOnAdShow();
            isFirstShowed = true;
        }
    }

    @Override
    public void onAdClicked() {
        sendEvent("clicked", null);
    }

    @Override
    public void onAdDismissed() {
        JSONObject data = new JSONObject();
        try {
            data.put("closeByUser", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The SDK ad is released, but the container view stays attached; the next showAd loads
        // a new one.
        sendEvent("Close", data);
        if(mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        loaded = false;
    }

    @Override
    public void onAdRenderFail(int code, String msg) {
        sendEvent("Error", null);
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateBannerAd", "fail", null, callBackSign);
        }
    }

    /**
     * A JSONException is only printed; the event still goes out with whatever fields were added
     * before it.
     */
    private void sendEvent(String state, JSONObject data) {
        JSONObject info = new JSONObject();
        try {
            info.put("adUnitId", mAdUnitId);
            info.put("state", state);
            if (data != null) {
                info.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSBridgeForMI.sendEvent("onBannerAdStateChange", info);
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        // Only the first banner in the list is kept. With a null or empty list, an already-held
        // mBannerAd still counts as loaded, which is the reuse path from loadAd; with none held,
        // the load is reported as an error.
        if (list != null && list.size() > 0) {
            mBannerAd = list.get(0);
        }
        if (mBannerAd == null) {
            sendEvent("Error", null);
            if(callBackSign != null) {
                JSBridgeForMI.jsCallback("operateBannerAd", "fail", null, callBackSign);
            }
            return;
        }
        sendEvent("Loaded", null);
        // 广告数据有效
        loaded = true;
        // The flag is cleared after showAd returns; since loaded is already true, showAd does not
        // start another load.
        if(showWhenLoaded == true) {
            showAd();
            showWhenLoaded = false;
        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        sendEvent("Error", null);
        if(callBackSign != null) {
            JSBridgeForMI.jsCallback("operateBannerAd", "fail", null, callBackSign);
        }
    }
}
