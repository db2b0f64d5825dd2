/*
 * Robolectric checks of app start through the user agreement. A launch pre-inits UMeng and shows
 * the lobby splash and the agreement dialog. Cancel or close kills the process before any Mi
 * platform or ad SDK init. Accepting stores the choice, runs the real inits, loads the lobby and
 * lets a later launch skip the dialog. The agreement links open AgreementActivity on bundled HTML
 * pages. SDK calls are checked through the log lines AppTestBase reads by tag.
 */
package mxhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** Launch, decline, accept, the agreement pages. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launchShowsLobbySplashAndAgreement() {
        launch();
        assertTrue(logs("UMeng").contains("preInit " + AppConfig.UMAppKey + " " + AppConfig.UMChannel));
        // Masking to the three immersive flags keeps any other bits the system sets from affecting
        // the check.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));

        LoadingDialog splash = MainActivity.mLoadingDialog;
        assertTrue(splash.isShowing());
        // On the lobby splash the game logo is hidden and both progress bars start at 0.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.LogoGame).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imageView7).getVisibility());
        assertEquals("软著登记号:2021SR0939479", ((TextView) splash.findViewById(R.id.textView6)).getText().toString());
        assertEquals(0, ((ProgressBar) splash.findViewById(R.id.loadProgressBar)).getProgress());
        assertEquals(0, ((ProgressBar) splash.findViewById(R.id.loadProgressBar2)).getProgress());

        Dialog agreement = latestDialog();
        assertTrue(agreement instanceof UserAgreedDialog);
        assertTrue(agreement.isShowing());
        assertTrue(((TextView) agreement.findViewById(R.id.protocol_content_1)).getText().toString().contains("《隐私政策》"));
        // All three buttons are visible in the first-launch dialog, while the dialog reopened from
        // JS hides cancel.
        for (int id : new int[]{R.id.protocol_ok, R.id.protocol_cannel, R.id.dialog_close}) {
            assertEquals(View.VISIBLE, agreement.findViewById(id).getVisibility());
        }
    }

    @Test
    public void cancelOrCloseEndsTheAppBeforeAnyPlatformInit() {
        for (int button : new int[]{R.id.protocol_cannel, R.id.dialog_close}) {
            // Each button gets a fresh launch with logs and the killed-process record cleared, so
            // each round sees only its own effects.
            clearLogs();
            ShadowProcess.clearKilledProcesses();
            launch();
            Dialog agreement = latestDialog();
            agreement.findViewById(button).performClick();
            idle();
            assertFalse(agreement.isShowing());
            assertTrue(logs("UMeng").contains("onKillProcess"));
            assertTrue(activity.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // Empty MiCommplatform and MiMoNewSdk logs show that neither SDK was initialized
            // before the process ended.
            assertTrue(logs("MiCommplatform").isEmpty());
            assertTrue(logs("MiMoNewSdk").isEmpty());
            assertFalse(activity.GetIsLoaded());
            // The stored choice stays false, so the next launch asks again.
            assertFalse(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
            controller.pause().stop().destroy();
        }
        // Each round already destroyed its activity, so the controller is nulled to keep the
        // @After in AppTestBase from destroying it a second time.
        controller = null;
    }

    @Test
    public void acceptSavesAndOpensLobbyAndLaterLaunchSkipsDialog() {
        launchAndAccept();
        assertFalse(latestDialog().isShowing());
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
        assertTrue(logs("MiCommplatform").contains("onUserAgreed"));
        assertTrue(logs("UMeng").contains("init " + AppConfig.UMAppKey + " " + AppConfig.UMChannel));
        // The ad SDK init line must carry the app ID, the app name from resources and the flags
        // debug=true staging=false.
        assertTrue(logs("MiMoNewSdk").contains("init " + AppConfig.MIAppID + " " + activity.getString(R.string.app_name) + " debug=true staging=false"));
        assertTrue(activity.GetIsLoaded());
        assertTrue(logs("LayaAir").contains("runtime proxy " + RuntimeProxy.class.getName()));
        assertNotNull(activity.GetRemoteConfig());
        // Child 0 of the content frame is the engine view, whose text here is the URL it was asked
        // to load.
        TextView engineView = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://Lobby/index.js", engineView.getText().toString());
        assertEquals("reloadJS()", lastScript());

        controller.pause().stop().destroy();
        clearLogs();
        // Shared preferences survive within the same run, so this second launch finds the stored
        // agreement and loads at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // latestDialog may still be the first run's dismissed dialog, so only an agreement dialog
        // that is showing fails the check.
        assertFalse(latestDialog() instanceof UserAgreedDialog && latestDialog().isShowing());
        assertTrue(controller.get().GetIsLoaded());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        launch();
        TextView text = latestDialog().findViewById(R.id.protocol_content_1);
        String[][] expected = {{"《用户协议》", "用户协议", "useragreen.html"}, {"《隐私政策》", "隐私政策", "userprivate.html"}};
        for (String[] page : expected) {
            Spanned spanned = (Spanned) text.getText();
            // Each link is found by searching its bracketed title, and the clickable span covering
            // its first character is the link.
            int start = spanned.toString().indexOf(page[0]);
            ClickableSpan link = spanned.getSpans(start, start + 1, ClickableSpan.class)[0];
            link.onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());

            // The page activity is built from the intent the click started, so what it shows
            // depends only on what the link put into that intent.
            ActivityController<AgreementActivity> pageController = Robolectric.buildActivity(AgreementActivity.class, intent).setup();
            AgreementActivity pageActivity = pageController.get();
            assertEquals(page[1], ((TextView) pageActivity.findViewById(R.id.agreenment_title_text_view)).getText().toString());
            WebView web = pageActivity.findViewById(R.id.agreement_web_view);
            assertEquals("file:///android_asset/" + page[2], shadowOf(web).getLastLoadedUrl());
            // The asset must exist and contain the page title, so a missing or renamed HTML file
            // fails here.
            try (InputStream in = pageActivity.getAssets().open(page[2])) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains(page[1]));
            }
            // The back button finishes the page activity.
            pageActivity.findViewById(R.id.agreenment_back_btn).performClick();
            assertTrue(pageActivity.isFinishing());
            pageController.pause().stop().destroy();
        }
    }
}
