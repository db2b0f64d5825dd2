/*
 * Robolectric checks of the JS bridge. JSBridge and JSBridgeForMI static methods are called
 * directly. Their effects are read back from the engine view's URL, the scripts logged under
 * ConchJNI, the splash dialog, system shadows and log tags. Most checks start with launchAndAccept
 * so that the engine is loaded. The lifecycle checks instead compare behaviour before and after
 * acceptance.
 */
package mxhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.CombinedVibration;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

import layaair.game.config.config;

import mxhd.ad.mi.JSBridgeForMI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The lobby, the games and the system through the JS bridge. */
public class BridgeTest extends AppTestBase {

    /**
     * Child 0 of the content frame is the engine view, and its text is the URL it was asked to
     * load.
     */
    private String engineUrl() {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void privacyDialogAgainHasNoCancel() {
        launch();
        // A dialog reopened from JS hides cancel, and its close button only dismisses it, while on
        // first launch close ends the app.
        JSBridgeForMI.showPrivateBtn();
        idle();
        Dialog dialog = latestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.protocol_cannel).getVisibility());
        dialog.findViewById(R.id.protocol_ok).performClick();
        assertFalse(dialog.isShowing());

        JSBridgeForMI.showPrivateBtn();
        idle();
        Dialog again = latestDialog();
        again.findViewById(R.id.dialog_close).performClick();
        assertFalse(again.isShowing());
        assertFalse(activity.isFinishing());

        // The permission style puts its text in protocol_content_3, and that text must still
        // contain the user agreement link text.
        UserAgreedDialog permission = new UserAgreedDialog(activity, UserAgreedDialogStyle.PermissionStyle, true);
        permission.show();
        assertTrue(((TextView) permission.findViewById(R.id.protocol_content_3)).getText().toString().contains("《用户协议》"));
    }

    @Test
    public void gameListGoesToJs() throws Exception {
        launchAndAccept();
        JSBridge.GetGameConfigs();
        // answer cuts the JSON out of the window callback call; callbackSign echoes the bridge
        // method name, and objectData holds the package name and the game list.
        JSONObject answer = answer(lastScript());
        assertEquals("GetGameConfigs", answer.getString("callbackSign"));
        JSONObject data = answer.getJSONObject("objectData");
        assertEquals(AppConfig.GameName, data.getString("PackageName"));
        JSONArray games = data.getJSONArray("GameConfigs");
        // Two games are configured, and the one at position 1 reports Index 1 and UnlockTime 0.
        assertEquals(2, games.length());
        assertEquals("我是小裁缝", games.getJSONObject(1).getString("GameName"));
        assertEquals(1, games.getJSONObject(1).getInt("Index"));
        assertEquals(0, games.getJSONObject(1).getInt("UnlockTime"));
    }

    @Test
    public void openGameShowsItsSplashAndUrl() {
        launchAndAccept();
        // GameIndex 1 picks img_game1 as the splash logo and the Tailorsalon URL, and keeps the
        // health view hidden.
        JSBridge.OpenGame("{\"GameIndex\":1}");
        idle();
        LoadingDialog splash = MainActivity.mLoadingDialog;
        ImageView logo = splash.findViewById(R.id.LogoGame);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.img_game1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.health).getVisibility());
        assertEquals("http://Tailorsalon/index.js", engineUrl());
        assertEquals("reloadJS()", lastScript());

        clearLogs();
        // JSON without GameIndex changes nothing: the same splash, the same URL and no script,
        // with logs cleared first so any script would show.
        JSBridge.OpenGame("{\"Game\":0}");
        idle();
        assertSame(splash, MainActivity.mLoadingDialog);
        assertEquals("http://Tailorsalon/index.js", engineUrl());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void backToLobbyAndIntoLobby() {
        launchAndAccept();
        JSBridge.OpenGame("{\"GameIndex\":0}");
        idle();
        clearLogs();
        // Going back hides the game logo again, loads the lobby URL and reloads the scripts.
        JSBridge.BackToLobby();
        idle();
        assertEquals(View.INVISIBLE, MainActivity.mLoadingDialog.findViewById(R.id.LogoGame).getVisibility());
        assertEquals("http://Lobby/index.js", engineUrl());
        assertEquals("reloadJS()", lastScript());

        JSBridge.OpenGame("{\"GameIndex\":1}");
        idle();
        clearLogs();
        // No idle follows IntoLobby, so the URL change and reload happen within the call itself.
        JSBridge.IntoLobby();
        assertEquals("http://Lobby/index.js", engineUrl());
        assertEquals("reloadJS()", lastScript());
    }

    @Test
    public void loadingBarsThenHideSplashAfterTwoSeconds() {
        launchAndAccept();
        LoadingDialog splash = MainActivity.mLoadingDialog;
        ProgressBar bar = splash.findViewById(R.id.loadProgressBar);
        ProgressBar bar2 = splash.findViewById(R.id.loadProgressBar2);
        // 99.9 shows as 99 on the first bar, and the second bar takes 50.
        JSBridge.loading(99.9);
        JSBridge.loading2(50);
        idle();
        assertEquals(99, bar.getProgress());
        assertEquals(50, bar2.getProgress());

        // hideSplash drops MainActivity.mLoadingDialog at once, but the dialog itself stays up
        // until two seconds of looper time have passed.
        JSBridge.hideSplash();
        idle();
        assertNull(MainActivity.mLoadingDialog);
        assertTrue(splash.isShowing());
        idleFor(2000);
        assertFalse(splash.isShowing());

        // With the static splash reference gone, later progress calls reach no bar, so the values
        // stay 99 and 50.
        JSBridge.loading(10);
        JSBridge.loading2(10);
        idle();
        assertEquals(99, bar.getProgress());
        assertEquals(50, bar2.getProgress());
    }

    /** Robolectric's VibratorManager has no service behind it: this keeps what it is asked. */
    @Implements(className = "android.os.SystemVibratorManager", isInAndroidSdk = false)
    public static class RecordingVibratorManager {
        /**
         * Static so the check can read the effect after vibrateShort returns; only the last effect
         * is kept.
         */
        static CombinedVibration last;

        @Implementation
        protected void vibrate(int uid, String opPkg, CombinedVibration effect, String reason, VibrationAttributes attributes) {
            last = effect;
        }
    }

    @Test
    @Config(shadows = RecordingVibratorManager.class)
    public void vibrateShortVibrates100Ms() {
        launch();
        JSBridge.vibrateShort();
        // vibrateShort must request one 100 ms one-shot at default amplitude, which reaches the
        // manager wrapped as a parallel combined vibration.
        assertEquals(CombinedVibration.createParallel(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)),
                RecordingVibratorManager.last);
    }

    @Test
    public void deviceInfoIsHeightTimesWidth() {
        launch();
        JSBridgeForMI.getDeviceInfo();
        idle();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The resolution lists height before width, so a 1080 by 1920 portrait screen reports
        // "1920*1080".
        assertEquals("JSBridgeForMI.getDeviceInfo: {\"resolution\":\"" + metrics.heightPixels + "*" + metrics.widthPixels + "\"}",
                logs("ExportJavaFunction").get(0));
    }

    @Test
    public void loginSucceedsAndTheAppKeepsRunning() {
        launchAndAccept();
        // Clearing the killed-process record makes the later check reflect only what login did.
        ShadowProcess.clearKilledProcesses();
        JSBridgeForMI.doLogin();
        idle();
        assertTrue(logs("MiCommplatform").get(logs("MiCommplatform").size() - 1).startsWith("miLogin"));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitGameEndsTheApp() {
        launchAndAccept();
        ShadowProcess.clearKilledProcesses();
        JSBridgeForMI.ExitGame();
        assertTrue(logs("UMeng").contains("onKillProcess"));
        assertTrue(activity.isFinishing());
        // ExitGame also drops the bridge's static MainActivity reference.
        assertNull(JSBridgeForMI.mMainActivity);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void foregroundAndBackgroundReachJsOnlyOnceLoaded() {
        launch();
        // Before acceptance, a full stop and restart send no onApp script; the one-second wait
        // gives the process lifecycle provider time to report the stop.
        controller.pause().stop();
        idleFor(1000);
        controller.restart().resume();
        idle();
        assertFalse(scripts().toString().contains("onApp"));

        latestDialog().findViewById(R.id.protocol_ok).performClick();
        idle();
        controller.pause().stop();
        idleFor(1000);
        // Each script checks with && that the handler exists, so it does nothing when JS defines
        // no handler.
        assertTrue(scripts().contains("window.onAppBackgrounded && window.onAppBackgrounded()"));
        controller.restart().resume();
        idle();
        assertTrue(scripts().contains("window.onAppForegrounded && window.onAppForegrounded()"));
    }

    @Test
    public void engineLifecycleOnlyOnceLoaded() {
        launch();
        controller.pause().resume();
        assertTrue(logs("LayaAir").isEmpty());

        latestDialog().findViewById(R.id.protocol_ok).performClick();
        idle();
        clearLogs();
        // After acceptance, pause, resume and destroy reach the engine in order, and the expected
        // list has no entry for stop.
        controller.pause().resume().pause().stop().destroy();
        // Already destroyed here, so nulling the controller keeps the @After from destroying it
        // again.
        controller = null;
        assertEquals("[onPause, onResume, onPause, onDestory]", logs("LayaAir").toString());
    }

    @Test
    public void networkCheckAndSettingsDialog() {
        launch();
        // With the config's m_bCheckNetwork off, isOpenNetwork reports true even with no active
        // network; once it is on, the missing network gives false.
        config.GetInstance().m_bCheckNetwork = false;
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = true;
        assertFalse(activity.isOpenNetwork(activity));

        // 7 becomes the request code of the started settings activity; the positive button opens
        // wireless settings and the negative one finishes the activity.
        activity.settingNetwork(activity, 7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
        assertEquals(7, started.requestCode);

        activity.settingNetwork(activity, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultsReachPermissionsManager() {
        launch();
        // The activity passes the result on to PermissionsManager, which logs one line per
        // permission.
        activity.onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[request 3: android.permission.CAMERA denied]", logs("PermissionsManager").toString());
    }
}
