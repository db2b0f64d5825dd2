/*
 * Holds the static entry points the game script calls, plus a helper that answers back into the
 * page. Replies go through jsCallback, which wraps a JSON object in a call to
 * window.onJSBridgeCallBack and runs it with ConchJNI.RunJS. UI work is posted to the main thread
 * through m_Handler, and mMainActivity must be set before any method that uses it is called.
 */
package mxhd;

import android.os.Handler;
import android.os.Looper;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

	/**  
	 * Handler posting to the main thread
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());

	public static MainActivity mMainActivity=null;

	//gather calling js functions
	/**
	 * @param callbackSign 用于区分返回的是哪个调用的结果, 如果不需要的话,也可以不区分
	 * */
	private static void jsCallback(String method, String callbackName, JSONObject objectData, String callbackSign) {
		// The && guard makes the script do nothing when the page has not defined the callback.
		StringBuilder jsBuilder = new StringBuilder().append("window.onJSBridgeCallBack && window.onJSBridgeCallBack(");
		JSONObject params = new JSONObject();
		try {
			// Null arguments are left out of the JSON; e.g. GetGameConfigs sends callbackSign
			// "GetGameConfigs", callbackName "Callback" and objectData, with no method key.
			if (method != null) {
				params.put("method", method);
			}
			if(callbackSign != null){
				params.put("callbackSign", callbackSign);
			}
			if(callbackName != null){
				params.put("callbackName", callbackName);
			}
			if(objectData != null){
				params.put("objectData", objectData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsBuilder.append(params).append(')');
		ConchJNI.RunJS(jsBuilder.toString());
	}

	public static void sendEvent(final String eventName,final JSONObject data) {
		JSONObject objectData = new JSONObject();
		try {
			objectData.put("eventName", eventName);
			objectData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Events reach the page as method "onNavite", with eventName and data wrapped in
		// objectData.
		jsCallback("onNavite",null, objectData,null);
	}
	
	public static void vibrateShort(){
		UtilsVibrate.Vibrate(mMainActivity);
	}

	/**
	 * 进入大厅
	 */
	public static void IntoLobby()
	{
		// Runs on the calling thread, unlike BackToLobby, which posts the same steps to the main
		// thread after showing a loading dialog.
		mMainActivity.ShowLobby();
		ConchJNI.RunJS("reloadJS()");
	}

	/**
	 * 返回大厅
	 */
	public static void BackToLobby()
	{
		m_Handler.post(new Runnable() { public void run() {
			mMainActivity.ShowLoading(-1);
			mMainActivity.ShowLobby();
			ConchJNI.RunJS("reloadJS()");
		} });
	}

	/**
	 * 打开游戏，具体的游戏索引看AppConfig.GameNames
	 * @param str 单个整数（…GameIndex:0…）
	 */
	public static void OpenGame(String str) {
		try {
			JSONObject json = new JSONObject(str);
			// A malformed string or a missing GameIndex throws JSONException, which is printed,
			// and nothing is posted; the index must also lie within MainActivity.GameIcons.
			final int GameIndex = json.getInt("GameIndex");
			m_Handler.post(new Runnable() {
				public void run() {
					mMainActivity.ShowLoading(MainActivity.GameIcons[GameIndex]);
					mMainActivity.OpenGame(GameIndex);
					ConchJNI.RunJS("reloadJS()");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取远程配置
	 */
	public static void GetRemoteConfig()
	{
		jsCallback(null, "Callback", mMainActivity.GetRemoteConfig(),"GetRemoteConfig");
	}

	/**
	 * 网页js传过来的成功加载比例
	 * @param percent 0到100的百分比
	 */
	public static void loading(double percent)
	{
		m_Handler.post(new Runnable() {
			public void run() {
				// Progress that arrives after hideSplash has cleared the dialog is dropped. The
				// cast truncates, so 57.9 sets 57.
				if(MainActivity.mLoadingDialog == null) return;
				MainActivity.mLoadingDialog.setPercent((int)percent);
			}
		});
	}

	public static void loading2(double percent)
	{
		m_Handler.post(new Runnable() {
			public void run() {
				if(MainActivity.mLoadingDialog == null) return;
				MainActivity.mLoadingDialog.setPercent2((int)percent);
			}
		});
	}

	public static void hideSplash()
	{
		m_Handler.post(new Runnable() {
			public void run() {
				if(MainActivity.mLoadingDialog == null) return;
				MainActivity.mLoadingDialog.dismissSplash();
				// Clearing the reference makes later loading and hideSplash calls return early;
				// the dialog itself closes only after its minimum display time.
				MainActivity.mLoadingDialog = null;
			}
		});
	}

	private static JSONObject GameConfigs = null;

	public static void GetGameConfigs()
	{
		// Built once from AppConfig and cached, so later changes to those arrays don't show up.
		// Each entry holds GameName, Index and UnlockTime for the same i.
		if(GameConfigs == null)
		{
			GameConfigs = new JSONObject();
			try {
				JSONArray arry_GameConfigs = new JSONArray();
				for(int i=0,l=AppConfig.GameUnlockTime.length;i<l;i++)
				{
					JSONObject obj = new JSONObject();
					obj.put("GameName",AppConfig.GameNames[i]);
					obj.put("Index",i);
					obj.put("UnlockTime",AppConfig.GameUnlockTime[i]);
					arry_GameConfigs.put(obj);
				}
				GameConfigs.put("GameConfigs", arry_GameConfigs);
				GameConfigs.put("PackageName", AppConfig.GameName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsCallback(null, "Callback", GameConfigs,"GetGameConfigs");
	}

}
