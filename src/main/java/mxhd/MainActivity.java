/*
 * Hosts a script game engine inside one activity, and startup waits until the user accepts an
 * agreement whose result is stored in preferences. After acceptance, initPlatform notifies the Mi
 * SDK, starts stats and ads, builds the runtime proxy, seeds a default JSON config and fetches a
 * remote one, then calls JSBridge.IntoLobby. OpenJsEnv creates the GameEngine on its first call
 * and afterwards only changes its gameUrl option. The isLoad flag records that first call, and the
 * pause, resume and destroy callbacks reach the engine only once it is set. The remote config is
 * replaced on OkHttp callback threads and sent to the script side once the engine is loaded.
 */
package mxhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mxhd.cyxjj.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.IOException;
import java.lang.reflect.Field;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import mxhd.ad.mi.JSBridgeForMI;
import mxhd.ad.mi.MIADManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    public static String LogTag="MainActivity";
    /**
     * Replaced by every ShowLoading call, so it refers only to the most recently created dialog.
     */
    public static LoadingDialog mLoadingDialog;

    /**
     * OpenGame uses the id directly as an index, so any id outside 0..1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] GAMES = {
            "http://BodyRace/index.js",
            "http://Tailorsalon/index.js",
    };
    public static int[] GameIcons = {
            R.drawable.img_game0,
            R.drawable.img_game1,
    };
    /**
     * Stays null until the first OpenJsEnv call.
     */
    private IPlugin mPlugin = null;
    /**
     * Set by initEngine. If OpenJsEnv ran before it, the engine would be given a null proxy.
     */
    private IPluginRuntimeProxy mProxy = null;

    /**
     * Becomes true on the first OpenJsEnv call and is never reset. It guards the lifecycle calls
     * into mPlugin and the RefreshRemoteConfig event.
     */
    boolean isLoad=false;
    boolean isExit = false;
        

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static references are set first so the bridges and screen utilities can reach this
        // activity from any later step.
        ScreenUtils.mContext = this;
        JSBridge.mMainActivity=this;
        JSBridgeForMI.mMainActivity = this;

        setImmersiveMode();

        //显示加载界面
        ShowLoading(-1);

        // Runs last because it may go straight into initPlatform, which needs the references set
        // above.
        alertUserAgreement();
    }

    /**
     * The first call builds and initialises the engine and replaces the content view with the
     * engine's view. Later calls only set a new gameUrl option on the same engine.
     */
    private void OpenJsEnv(String gameUrl) {
        if(!isLoad) {
               mPlugin=new GameEngine(this);
               mPlugin.game_plugin_set_runtime_proxy(mProxy);
               mPlugin.game_plugin_set_option("localize","true");
               mPlugin.game_plugin_set_option("gameUrl",gameUrl);
               mPlugin.game_plugin_init(3);
            setContentView(mPlugin.game_plugin_get_view());
            isLoad=true;
        } else {
            mPlugin.game_plugin_set_option("gameUrl",gameUrl);
        }
   }

    public void OpenGame(int GameId) {
         OpenJsEnv(GAMES[GameId]);
    }
    public void ShowLobby(){
        OpenJsEnv("http://Lobby/index.js");
    }

    /**
     * Each call creates a new dialog, and no earlier dialog is dismissed here.
     */
    public void ShowLoading(int GameLogoId){
        mLoadingDialog = new LoadingDialog(this,GameLogoId);
        mLoadingDialog.ShowLoading();
    }


    /**
     * Must run before the first OpenJsEnv so the proxy is attached at creation; initPlatform calls
     * it before entering the lobby.
     */
    public void initEngine() {
        mProxy=new RuntimeProxy(this);
    }
    //网络是否打开
    public boolean isOpenNetwork(Context context) {
        boolean ret = true;
        // When the config turns network checking off, this reports connected without asking the
        // system.
        if(config.GetInstance().m_bCheckNetwork == false) return ret;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device counts as offline when there is no active network, or the active one is
        // unavailable or not connected.
        if(connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected()) {
            ret = false;
        }
        return ret;
    }
    //无网络提示设置
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Build.VERSION.SDK is a string and is parsed here. Devices above API 10 use
                    // the public wireless-settings action, and older ones name the settings
                    // component directly.
                    if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    ((Activity)context).startActivityForResult(intent,p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        final AlertDialog dialog = builder.create();
        // Tapping outside the dialog does not close it, so the user must pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    protected void onPause() {
        super.onPause();
        if(isLoad){
           mPlugin.game_plugin_onPause();
        }
    }

    /**
     * Does nothing with results, including the one from the settings screen opened by
     * settingNetwork.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onResume() {
        super.onResume();
        if(isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if(isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    public boolean GetIsLoaded() {
        return isLoad;
    }

    /**
     * The preference file and the key share one name. Once OK is pressed the flag stays true, so
     * later launches skip the dialog and go straight to initPlatform. Cancel ends the whole
     * process.
     */
    private void alertUserAgreement() {
        final SharedPreferences sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        final boolean result = sp.getBoolean("userAgreementResult", false);
        if (result) {
            initPlatform();
        } else {
            final UserAgreedDialog dialog = new UserAgreedDialog(this, UserAgreedDialogStyle.NormalStyle, true);
            dialog.setCancelBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exitApp();
                }
            });
            dialog.setOKBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("userAgreementResult", true);
                    // apply writes in the background, and initPlatform starts without waiting for
                    // the write.
                    editor.apply();
                    dialog.dismiss();
                    initPlatform();
                }
            });
            dialog.show();
        }
    }

    private void requestPermission() {
        // Tells the Mi SDK the user has agreed. It is reached only through initPlatform, which
        // runs only after agreement.
        MiCommplatform.getInstance().onUserAgreed(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    /**
     * The Mi consent comes first and the engine proxy comes before the lobby. The default config
     * is built before the lobby is entered, so GetRemoteConfig returns defaults even before the
     * network reply arrives.
     */
    private void initPlatform() {
        requestPermission();
        UMStat.RealInit(getApplicationContext());
        JSBridgeForMI.InitAdManager();
        MIADManager.getInstance().initAD();
        initEngine();

        //Create Init Config Before Remote
        CreateRemoteConfig();

        JSBridge.IntoLobby();
    }

    public void ShowPrivateView() {
        // The dialog is built on the UI thread, so this method can be called from any thread. Both
        // buttons only dismiss it, and the stored agreement flag is not changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UserAgreedDialog dialog = new UserAgreedDialog(JSBridgeForMI.mMainActivity, UserAgreedDialogStyle.NormalStyle, false);
                dialog.setCancelBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOKBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * finish alone would leave the process alive. The stats hook runs before the process kills
     * itself, because no code after killProcess runs.
     */
    private void exitApp() {
        finish();

        UMStat.OnKillProcess(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().onRequestPermissionsResult(this,
                requestCode, permissions, grantResults);
    }

    /**
     * The cutout field and the immersive flag are looked up by reflection. If a field is missing,
     * the exception skips every later step, including setting the system UI flags.
     */
    private void setImmersiveMode() {
        //全面屏适配
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            Class cls = lp.getClass();

            Field cutoutModeField = cls.getField("layoutInDisplayCutoutMode");

            Field shortEdgesField = cls.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

            // A static field is read with a null receiver.
            int shortEdges = shortEdgesField.getInt(null);
            cutoutModeField.setInt(lp, shortEdges);
            int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;///< 2+4+256+512+1024
            Field immersiveStickyField = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            uiFlag |= immersiveStickyField.getInt(null);
            getWindow().getDecorView().setSystemUiVisibility(uiFlag);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only result codes -102 and -12 are handled, and both exit the app. Every other code, success
     * included, does nothing here.
     */
    public void doLogin(){
        MiCommplatform.getInstance().miLogin(this,new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo)
            { if (code==-102 ||code==-12) {
                exitApp();
            }}
        });
    }

    /**
     * One client is shared by the config request and the city-block request.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Null until CreateRemoteConfig runs. Later it is replaced or changed in place on OkHttp
     * callback threads.
     */
    private JSONObject RemoteConfig = null;
    public static final int AR_CHECK_UPDATE = 1;
    public JSONObject GetRemoteConfig(){
        return RemoteConfig;
    }

    /**
     * Expects a JSON reply with a boolean "cityBlock". The value is written into the current
     * Switches object in place, and no refresh event is sent. If the key is missing, the
     * JSONException leaves Switches unchanged.
     */
    private void ProcessCityBlock(String  IpResult)
    {
        try {
            JSONObject IpResultObject = new JSONObject(IpResult);
            boolean cityBlock = IpResultObject.getBoolean("cityBlock");
            JSONObject Switches = RemoteConfig.getJSONObject("Switches");
            Switches.put("bCityBlock",cityBlock);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed or unsuccessful request changes nothing, so bCityBlock keeps its earlier value
     * (true in the defaults).
     */
    private void CheckCityBlock(){
        Request request = new Request.Builder().url(AppConfig.CityBlockURL+AppConfig.CityBlockPlatform).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    ProcessCityBlock(result);
                } else {
                    response.close();
                }
            }});
    }

    /**
     * Compares dot-separated parts as integers after padding the shorter version with zeros. "1.2"
     * vs "1.2.0" gives 0, and "1.10" vs "1.9" gives 1, because the parts are compared as numbers,
     * not text. A part that is not a number throws NumberFormatException.
     */
    private int compareVersion(String v1, String v2) {
        String[] arr1 = v1.split("\\.");
        String[] arr2 = v2.split("\\.");

        int maxLength = Math.max(arr1.length, arr2.length);

        if (arr1.length < maxLength) {
            String[] newArr1 = new String[maxLength];
            for (int i = 0; i < arr1.length; i++) {
                newArr1[i] = arr1[i];
            }
            for (int i = arr1.length; i < maxLength; i++) {
                newArr1[i] = "0";
            }
            arr1 = newArr1;
        }

        if (arr2.length < maxLength) {
            String[] newArr2 = new String[maxLength];
            for (int i = 0; i < arr2.length; i++) {
                newArr2[i] = arr2[i];
            }
            for (int i = arr2.length; i < maxLength; i++) {
                newArr2[i] = "0";
            }
            arr2 = newArr2;
        }

        for (int i = 0; i < maxLength; i++) {
            int num1 = Integer.parseInt(arr1[i]);
            int num2 = Integer.parseInt(arr2[i]);

            if (num1 > num2) {
                return 1;
            } else if (num1 < num2) {
                return -1;
            }
        }

        return 0;
    }


    private void ProcessRemoteConfig(String  ConfigResult)
    {
        JSONObject NewConfig = RemoteConfig;
        try {
            // If parsing fails, the previous (default) object is kept and the steps below run on
            // it.
            NewConfig  = new JSONObject(ConfigResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the reply lacks "Switches", this throws: RemoteConfig keeps the previous object,
            // and bIsOnline and the refresh event are skipped.
            JSONObject Switches = NewConfig.getJSONObject("Switches");
            RemoteConfig = NewConfig;
            // bIsOnline is true only when the versions compare equal. A remote "1.0.1" against a
            // local "1.0.0" gives 1, so it is false. A missing Version counts as "1.0.0".
            String newVersion = RemoteConfig.optString("Version", "1.0.0");
            Switches.put("bIsOnline",0 == compareVersion(newVersion,AppConfig.Version));
            // The event is sent only after the engine exists, because no script is running before
            // that.
            if(isLoad) {
                JSBridge.sendEvent("RefreshRemoteConfig", RemoteConfig);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void InitRemoteConfig(){
        // The current time is added to the URL so that each request URL is different.
        Request request = new Request.Builder().url(AppConfig.PlatformConfigURL+AppConfig.GameName+"/"+AppConfig.Date+"/PlatformConfig.json"+"??Key="+System.currentTimeMillis()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    ProcessRemoteConfig(result);
                    // Runs after ProcessRemoteConfig so the city-block result is written into the
                    // new Switches object, not the one it replaces.
                    CheckCityBlock();
                } else {
                    // A failed request leaves the defaults from CreateRemoteConfig in place.
                    response.close();
                }
            }
        });
    }
    private void CreateRemoteConfig() {
        try {
            // The defaults give an empty ad list for each ad type. Both bCityBlock and
            // bEnableCityBlock start true until the remote replies say otherwise.
            String DefaultConfig = "{" +
                    "\"Version\": \"1.0.0\", " +
                    "\"Ads\": {" +
                    "\"Banner\":[]," +
                    "\"Video\":[], " +
                    "\"Interstitial\":[], " +
                    "\"NativeBanner\":[]" +
                    "}, " +
                    "\"Switches\": {" +
                    "\"bBtnBreathAnim\": true, " +
                    "\"TextBtnDelay\": 3, " +
                    "\"xBtnDelay\": 3, " +
                    "\"xBtnScale\": 0.3, " +
                    "\"bShowInterAd\": true, " +
                    "\"NativeInterval\": 5.0, " +
                    "\"bEnableCityBlock\": true, " +
                    "\"bCityBlock\": true, " +
                    "\"bIsOnline\": false" +
                    "}" +
                    "}";
            RemoteConfig  = new JSONObject(DefaultConfig);
            JSONObject Switches = RemoteConfig.getJSONObject("Switches");
            String newVersion = RemoteConfig.optString("Version", "1.0.0");
            // With the default Version "1.0.0", bIsOnline is true only when AppConfig.Version
            // compares equal to it, for example "1.0.0" or "1.0".
            Switches.put("bIsOnline",0 == compareVersion(newVersion,AppConfig.Version));
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The request starts even if the default config failed to parse.
        InitRemoteConfig();
    }

}
