package mxhd;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * UMeng statistics: pre-init at launch, the real init only after the user agreed.
 */
public class UMStat {
    public static void PreInit(Context context) {
        UMConfigure.preInit(context, AppConfig.UMAppKey, AppConfig.UMChannel);
    }

    public static void RealInit(Context context) {
        UMConfigure.init(context, AppConfig.UMAppKey, AppConfig.UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void OnKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
