/*
 * A static bridge between the game's JavaScript, run through LayaAir's ConchJNI, and the Android
 * side. Each ad method takes a JSON string, reads adUnitId and callbackSign plus type, style or
 * styleType as needed, and forwards them to the MIADManager singleton. Results go back to script
 * through jsCallback, sendEvent, showVideoResult or send2js, each of which builds a JavaScript
 * call with a JSON argument and runs it with ConchJNI.RunJS. The shared static state is
 * mMainActivity, which must be set before any method that uses it, and ADManager, which
 * InitAdManager must fill before any ad call.
 */
package mxhd.ad.mi;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import mxhd.LoadingDialog;
import mxhd.MainActivity;
import mxhd.ScreenUtils;
import mxhd.UMStat;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeForMI {
    /**
     * This is null until assigned elsewhere and again after ExitGame clears it, and doLogin,
     * getDeviceInfo, showPrivateBtn, ExitGame and the foreground/background hooks all dereference
     * it.
     */
    static public MainActivity mMainActivity = null;
    private static MIADManager ADManager;

    /**
     * This must run before any create, update or operate call, since those methods catch only
     * JSONException, and a null ADManager would throw.
     */
    public static void InitAdManager (){
        ADManager = MIADManager.getInstance();
    }

    /**
     * The handler is bound to the main looper, so posted runnables run on the UI thread whatever
     * thread the caller is on.
     */
    static public Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void doLogin() {
        // mMainActivity is read when the runnable runs on the main thread, not at call time.
        m_Handler.post(new Runnable(){
            public void run() {
                mMainActivity.doLogin();
            }
        });
    }

    public static void showBannerI() {

    }

    public static void showTextInfo(boolean bIsShow){
        m_Handler.post(new Runnable(){
            public void run() {
                LoadingDialog mLoadingDialog = MainActivity.mLoadingDialog;
            }
        });
    }
    public static void jumpMoreGame() {
    }

    public static void ShowVideo() {

    }

    public static void createRewardVideo(String str) {
        try {
            // getString throws JSONException for a missing key, and that is caught here, so bad
            // input is only printed and the manager is never called.
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            ADDebugLog.i("java: createRewardVideo adUnitId" + adUnitId);
            ADManager.createRewardVideo(adUnitId, callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void operateVideoAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            // type is passed on unchecked, and MIADManager decides what each value means.
            String type = json.getString("type");
            ADDebugLog.i("java: operateVideoAd adUnitId " + adUnitId + " type: " + type);
            ADManager.operateVideoAd(adUnitId,type,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void createBannerAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            // The style starts at (0, 0, 0) and is then given the "style" object; if that key is
            // missing, the whole call is dropped by the catch.
            MIBannerStyle bannerStyle = new MIBannerStyle(0, 0, 0);
            bannerStyle.initFromJSONObject(json.getJSONObject("style"));
            ADDebugLog.i("java: createBannerAd adUnitId" + adUnitId);
            ADManager.createBannerAd(adUnitId, bannerStyle, callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateBannerAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            // This parses input the same way as createBannerAd and differs only in calling
            // updateBannerAd.
            MIBannerStyle bannerStyle = new MIBannerStyle(0, 0, 0);
            bannerStyle.initFromJSONObject(json.getJSONObject("style"));
            ADDebugLog.i("java: updateBannerAd adUnitId" + adUnitId);
            ADManager.updateBannerAd(adUnitId, bannerStyle, callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void operateBannerAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            String type = json.getString("type");
            ADDebugLog.i("java: operateBannerAd adUnitId" + adUnitId + " type: " + type);
            ADManager.operateBannerAd(adUnitId,type,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void createInterstitialAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            ADDebugLog.i("java: createInterstitialAd adUnitId" + adUnitId);
            ADManager.createInterstitialAd(adUnitId,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void operateInterstitialAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            String type = json.getString("type");
            ADDebugLog.i("java: operateInterstitialAd adUnitId" + adUnitId + " type: " + type);
            ADManager.operateInterstitialAd(adUnitId,type,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateNativeAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            // The native style starts at (0, 0, 0, "big") before the "style" object is applied.
            MINativeStyle nativeStyle = new MINativeStyle(0, 0,0,"big");
            nativeStyle.initFromJSONObject(json.getJSONObject("style"));
            ADDebugLog.i("java: updateNativeAd adUnitId" + adUnitId);
            ADManager.updateNativeAd(adUnitId, nativeStyle,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void createNativeAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            MINativeStyle nativeStyle = new MINativeStyle(0, 0,0,"big");
            nativeStyle.initFromJSONObject(json.getJSONObject("style"));
            ADDebugLog.i("java: createNativeAd adUnitId" + adUnitId);
            ADManager.createNativeAd(adUnitId, nativeStyle,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void operateNativeAd(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String adUnitId = json.getString("adUnitId");
            String callbackSign = json.getString("callbackSign");
            String type = json.getString("type");
            // Unlike the other operate methods, this also requires styleType, and a missing key
            // drops the call.
            String styleType = json.getString("styleType");
            ADDebugLog.i("java: operateNativeAd adUnitId" + adUnitId + " type: " + type);
            ADManager.operateNativeAd(adUnitId,type,styleType,callbackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces a call like window.onBridgeCallBack({"info":"ok"}), calling the function directly
     * with no check that it exists.
     */
    private static void send2js(String info) {
        StringBuilder sb = new StringBuilder();
        sb.append("window.onBridgeCallBack(");
        JSONObject json = new JSONObject();
        try {
            json.put("info", info);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Appending a JSONObject uses its toString, which gives an escaped JSON literal that works
        // as the JS argument.
        sb.append(json);
        sb.append(')');
        ConchJNI.RunJS(sb.toString());
    }

    /**
     * Wraps the event as objectData and sends it with method "onNavite", e.g. ("login", {"ok":1})
     * becomes window.onBridgeCallBack &&
     * window.onBridgeCallBack({"method":"onNavite","objectData":{"eventName":"login","data":{"ok":1}}});
     * passing a null data leaves the "data" key out.
     */
    public static void sendEvent(String eventName, JSONObject data) {
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("eventName", eventName);
            eventInfo.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            jsCallback("onNavite", null, eventInfo, null);
    }

    /**
     * Null arguments are left out of the JSON, and the && guard means nothing runs, and no script
     * error occurs, while window.onBridgeCallBack is undefined.
     */
    public static void jsCallback(String method, String callbackName, JSONObject objectData, String callbackSign) {
        StringBuilder sb = new StringBuilder();
        sb.append("window.onBridgeCallBack && window.onBridgeCallBack(");
        JSONObject json = new JSONObject();
        try {
            if (method != null) {
                json.put("method", method);
            }
            if (callbackSign != null) {
                json.put("callbackSign", callbackSign);
            }

            if (callbackName != null) {
                json.put("callbackName", callbackName);
            }
            if (objectData != null) {
                json.put("objectData", objectData);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sb.append(json);
        sb.append(')');
        ConchJNI.RunJS(sb.toString());
    }

    /**
     * Produces, for example, window.onVideoResult({"show":true,"end":false}).
     */
    public static void showVideoResult(boolean show, boolean end) {
        StringBuilder sb = new StringBuilder();
        sb.append("window.onVideoResult(");
        JSONObject json = new JSONObject();
        try {
            json.put("show", show);
            json.put("end", end);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sb.append(json);
        sb.append(')');
        ConchJNI.RunJS(sb.toString());
    }

    /**
     * The screen size is read on the caller's thread, and the result is sent on the UI thread
     * through ExportJavaFunction.CallBackToJS under the name "getDeviceInfo"; the height goes
     * first, so 2340 by 1080 gives "2340*1080".
     */
    public static void getDeviceInfo() {
        int height = ScreenUtils.getScreenHeight();
        int width  = ScreenUtils.getScreenWidth();
        mMainActivity.runOnUiThread(() -> {
            JSONObject res = new JSONObject();
            try {
                res.put("resolution",height+"*"+width);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridgeForMI.class, "getDeviceInfo", res.toString());
        });
    }

    public static void showPrivateBtn() {
        mMainActivity.ShowPrivateView();
    }

    public static void ExitGame() {
        // Only exit code 10001 leads to cleanup, and any other code leaves the game running.
        MiCommplatform.getInstance().miAppExit(mMainActivity, new OnExitListner(){
            @Override
            public void onExit(int code) {
                // The order matters here: the stats call needs mMainActivity for its application
                // context, so the field is cleared only after finish, and the process is killed
                // last.
                if (code == 10001) {
                    // 善后工作，退出SDK
                    // 1. 统计信息上报
                    UMStat.OnKillProcess(mMainActivity.getApplicationContext());

                    // 2. Activity 生命周期结束
                    JSBridgeForMI.mMainActivity.finish();
                    JSBridgeForMI.mMainActivity = null;

                    // 3.Kill 当前进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public static void onAppForegrounded()
    {
        // Skips the call until the activity reports the game as loaded, so script is not called
        // too early; mMainActivity must be set.
        if (!mMainActivity.GetIsLoaded()) {
            return;
        }

        String info = "window.onAppForegrounded && window.onAppForegrounded()";
        ConchJNI.RunJS(info);
    }

    public static void onAppBackgrounded()
    {
        // Same guard as onAppForegrounded, applied to the background hook.
        if (!mMainActivity.GetIsLoaded()) {
            return;
        }

        String info = "window.onAppBackgrounded && window.onAppBackgrounded()";
        ConchJNI.RunJS(info);
    }
}
