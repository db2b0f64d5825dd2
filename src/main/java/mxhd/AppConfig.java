/*
 * Holds static settings read across the app: SDK identifiers, asset paths for the agreement pages,
 * remote config prefixes and per-game tables. Each field is a mutable static, so any code can
 * change it at runtime.
 */
package mxhd;

/**
 * MIAppID and MIAppKey are copied into GameAppApplication.appInfo at startup. AgreementActivity
 * loads USERGreenURL for type 0 and USERPrivateURL for any other type.
 */
public class AppConfig {
    //小米APPID
    public static String MIAppID = "YOUR_MI_APP_ID";
    //小米APPKEY
    public static String MIAppKey = "YOUR_MI_APP_KEY";
    //这里是UM（友盟）的APPKEY
    public static String UMAppKey = "YOUR_UM_APP_KEY";
    //这里是UM（友盟）的Channel名字
    public static String UMChannel = "MI";
    //这里是游戏的用户协议URL链接
    public static String USERGreenURL = "file:///android_asset/useragreen.html";
    //这里游戏的隐私政策URL链接
    public static String USERPrivateURL = "file:///android_asset/userprivate.html";

    public static Boolean adIsLoad = false;


    public static String appsflyerID = "YOUR_APPSFLYER_ID";

    public static Boolean MIADLog = true;

    public static String AppTag = "MIAppAD";




    public static String YourAppToken = "YOUR_APP_TOKEN";
    public static String admobValue =  "YOUR_ADMOB_APP_ID";

    public static String tenjinKey = "YOUR_TENJIN_KEY";

    public static String AppMediaID = "YOUR_APP_MEDIA_ID";
    public static String SplashId = "YOUR_SPLASH_ID";

    /**
     * Shown at the bottom of LoadingDialog after a fixed label.
     */
    public static String CopyRightCode = "2021SR0939479";

    /**
     * JSBridge.GetGameConfigs also sends this to the page as "PackageName".
     */
    public static String GameName = "com.mxhd.cyxjj.mi";

    public static String Version = "1.0.0";
    public static String Date = "2023_6_12";
    public static String CityBlockPlatform = "miiaa";
    //远程配置PlatformConfig.json的地址前缀，后接GameName/Date/
    public static String PlatformConfigURL = "https://res.publisher.example/switch/";
    //城市屏蔽检查的地址前缀，后接CityBlockPlatform
    public static String CityBlockURL = "https://gameconfig.publisher.example/ip2Region?p=";

    /**
     * Read together with GameNames by index: JSBridge.GetGameConfigs loops over this array's
     * length, so GameNames needs at least as many entries, and index i describes one game.
     */
    public static int[] GameUnlockTime = {0,0};
    /**
     * Each name becomes the GameName of the config entry with the same index.
     */
    public static String[] GameNames = {"冲呀小姐姐","我是小裁缝"};

    //测试广告ID
    public static boolean IsTestAD=false;
    public static String ADTestRewardVideoID="YOUR_TEST_REWARD_VIDEO_ID";
    public static String ADTestNativeID1="YOUR_TEST_NATIVE_ID_1";
    public static String ADTestNativeID2="YOUR_TEST_NATIVE_ID_2";
    public static String ADTestNativeID3="YOUR_TEST_NATIVE_ID_3";
    public static String ADTestBannerID="YOUR_TEST_BANNER_ID";
    public static String ADTestInterstitialID="YOUR_TEST_INTERSTITIAL_ID";
    public static String MITestADAppID = "YOUR_MI_TEST_AD_APP_ID";



}
