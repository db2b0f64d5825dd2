/*
 * Application class that sets up the Mi app info and the analytics pre-init at startup, then
 * watches the lifecycle of the whole process. ProcessLifecycleOwner reports start and stop for the
 * app as a whole, and each event is forwarded to JSBridgeForMI so ad logic can react to switches
 * between foreground and background.
 */
package mxhd;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import mxhd.ad.mi.JSBridgeForMI;

/**
 * 应用入口，前后台切换时通知广告逻辑。
 */


public class GameAppApplication extends MultiDexApplication implements LifecycleObserver {

    public static boolean miSplashEnd = false;
    private int activeCount = 0;
    public static MiAppInfo appInfo;

    @Override
    public void onCreate() {
         super.onCreate();
        // appInfo is static, so other code can read it once onCreate has filled in the ids from
        // AppConfig.
        appInfo = new MiAppInfo();
        appInfo.setAppId(AppConfig.MIAppID);
        appInfo.setAppKey(AppConfig.MIAppKey);

        //初始化um的sdk
        UMStat.PreInit(this);

        // Registered last, after appInfo and the analytics pre-init are set up.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Runs before onCreate, so classes from secondary dex files are available by the time
            // onCreate executes.
            MultiDex.install(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START) // ProcessLifecycleOwner中注册的LifecycleObserver的所有方法都会响应这些事件
    private void onAppForegrounded() {
        //应用切换到前台
        Log.i("lifecycleEvent","onAppForegrounded");
        JSBridgeForMI.onAppForegrounded();
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        //应用切换到后台
        Log.i("lifecycleEvent","onBackground");
        JSBridgeForMI.onAppBackgrounded();
    }








}
