/*
 * Drives the Xiaomi ads the way JS does, by calling JSBridgeForMI's static methods with JSON
 * strings, then checks the scripts sent back to JS and the views on screen. Each call names an
 * adUnitId and a callbackSign that the answer echoes. Operate calls carry a type such as load,
 * show, hide or destroy, and create and update calls a style with left, top and width. Ad loads
 * answer on the main looper, so the tests run idle() after an operation before reading its answer.
 * The helpers turn the last script into "method callbackName callbackSign", collect banner states
 * in order and find the first ad placeholder by walking the window's view tree.
 */
package mxhd.ad.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mxhd.cyxjj.mi.R;
import com.xiaomi.ad.mediation.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;

import mxhd.AppConfig;
import mxhd.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** The ads as JS drives them through JSBridgeForMI. */
public class AdsTest extends AppTestBase {

    /** "method callbackName callbackSign" of the last answer JS heard. */
    private static String lastAnswer() throws Exception {
        // optString yields "" for a missing key, so an answer without one of the three still
        // formats instead of throwing.
        JSONObject answer = answer(lastScript());
        return answer.optString("method") + " " + answer.optString("callbackName") + " " + answer.optString("callbackSign");
    }

    /** The states of the banner events JS heard, in order. */
    private static List<String> bannerStates() throws Exception {
        // Every script logged so far is read, so tests call clearLogs when they want only the
        // states after that point.
        List<String> states = new ArrayList<>();
        for (String script : scripts()) {
            if (script.contains("onBannerAdStateChange")) {
                // Each banner event carries its state under objectData.data.state.
                states.add(answer(script).getJSONObject("objectData").getJSONObject("data").getString("state"));
            }
        }
        return states;
    }

    /** The ad placeholder on screen, or null. */
    private AdPlaceholder shownAd() {
        return find(activity.getWindow().getDecorView());
    }

    private static AdPlaceholder find(View view) {
        // Depth-first, checking a view before its children; the first placeholder found wins, and
        // null means none is in the tree.
        if (view instanceof AdPlaceholder) return (AdPlaceholder) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdPlaceholder found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void close(AdPlaceholder ad) {
        // Child 0 is the placeholder's body, which reports clicks; child 1 is its close button,
        // which removes the placeholder and then runs the close callback.
        ad.getChildAt(1).performClick();
    }

    @Test
    public void rewardVideoLoadsShowsAndReportsWatchedToEnd() throws Exception {
        launchAndAccept();
        // Create answers at once, with no idle, as it waits on no load.
        JSBridgeForMI.createRewardVideo("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"c1\"}");
        assertEquals("createRewardVideo success c1", lastAnswer());
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v1\",\"type\":\"load\"}");
        idle();
        assertEquals("operateVideoAd success v1", lastAnswer());
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v2\",\"type\":\"show\"}");
        idle();
        assertEquals("operateVideoAd success v2", lastAnswer());
        // Five seconds pass before this close, and the result reports end true; the second video
        // below is closed at once and reports end false.
        idleFor(5000);
        close(shownAd());
        assertEquals("window.onVideoResult({\"show\":true,\"end\":true})", lastScript());
        assertNull(shownAd());

        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v3\",\"type\":\"load\"}");
        idle();
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v4\",\"type\":\"show\"}");
        idle();
        close(shownAd());
        assertEquals("window.onVideoResult({\"show\":true,\"end\":false})", lastScript());
        // After destroy, the show has no loaded ad to use and answers fail.
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v5\",\"type\":\"destroy\"}");
        idle();
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-unit\",\"callbackSign\":\"v6\",\"type\":\"show\"}");
        idle();
        assertEquals("operateVideoAd fail v6", lastAnswer());
    }

    @Test
    public void bannerFollowsItsStyleAndReportsItsStates() throws Exception {
        launchAndAccept();
        JSBridgeForMI.createBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b1\",\"style\":{\"left\":10,\"top\":20,\"width\":300}}");
        assertEquals("createBannerAd success b1", lastAnswer());
        // No load step comes first: the show loads the banner itself.
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b2\",\"type\":\"show\"}");
        idle();
        // The show yields Loaded and then two Resize events, in that order.
        assertEquals("[Loaded, Resize, Resize]", bannerStates().toString());
        FrameLayout banner = activity.findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The style's left and top become the banner container's margins, and its width the
        // container's layout width.
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);

        JSBridgeForMI.updateBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b3\",\"style\":{\"left\":30,\"top\":40,\"width\":200}}");
        idle();
        assertEquals("updateBannerAd success b3", lastAnswer());
        params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(200, params.width);

        // Drops earlier scripts, so the states checked below start with the click.
        clearLogs();
        shownAd().getChildAt(0).performClick();
        close(shownAd());
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b4\",\"type\":\"hide\"}");
        idle();
        // The click gives clicked, and the close and the hide after it give two Close states.
        assertEquals("[clicked, Close, Close]", bannerStates().toString());
        assertEquals("operateBannerAd success b4", lastAnswer());
        // Hide only makes the container invisible; the next show makes it visible again with a
        // placeholder in it.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b5\",\"type\":\"show\"}");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(shownAd() != null);
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"banner-unit\",\"callbackSign\":\"b6\",\"type\":\"destroy\"}");
        idle();
        assertEquals("operateBannerAd success b6", lastAnswer());
        // Destroy takes the banner container out of the activity, so its id is no longer found.
        assertNull(activity.findViewById(R.id.banner_view));
    }

    @Test
    public void interstitialLoadsShowsAndHides() throws Exception {
        launchAndAccept();
        JSBridgeForMI.createInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i1\"}");
        assertEquals("createInterstitialAd success i1", lastAnswer());
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i2\",\"type\":\"load\"}");
        idle();
        assertEquals("operateInterstitialAd success i2", lastAnswer());
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i3\",\"type\":\"show\"}");
        idle();
        assertEquals("operateInterstitialAd success i3", lastAnswer());
        // A shown interstitial covers the whole activity: its placeholder is added with
        // MATCH_PARENT height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, shownAd().getLayoutParams().height);
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i4\",\"type\":\"hide\"}");
        idle();
        // Hide takes the placeholder off the screen.
        assertNull(shownAd());

        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i5\",\"type\":\"load\"}");
        idle();
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i6\",\"type\":\"destroy\"}");
        idle();
        // Cleared so the empty check below covers only the show after destroy, which neither shows
        // an ad nor answers JS.
        clearLogs();
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-unit\",\"callbackSign\":\"i7\",\"type\":\"show\"}");
        idle();
        assertNull(shownAd());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void nativeAdFollowsItsStyle() throws Exception {
        launchAndAccept();
        JSBridgeForMI.createNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"n1\",\"style\":{\"left\":5,\"top\":6,\"width\":250,\"type\":\"big\"}}");
        idle();
        assertEquals("createNativeAd success n1", lastAnswer());
        JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"n2\",\"type\":\"show\",\"styleType\":\"big\"}");
        idle();
        assertEquals("operateNativeAd success n2", lastAnswer());
        // The placeholder sits in a container whose layout params carry the style.
        View container = (View) shownAd().getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(5, ((FrameLayout.LayoutParams) container.getLayoutParams()).leftMargin);
        assertEquals(250, container.getLayoutParams().width);

        JSBridgeForMI.updateNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"n3\",\"style\":{\"left\":50,\"type\":\"big\"}}");
        idle();
        assertEquals("updateNativeAd success n3", lastAnswer());
        assertEquals(50, ((FrameLayout.LayoutParams) container.getLayoutParams()).leftMargin);

        JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"n4\",\"type\":\"hide\",\"styleType\":\"big\"}");
        idle();
        assertEquals("operateNativeAd success n4", lastAnswer());
        // Hide makes the container invisible but keeps it attached; destroy then removes the
        // placeholder and detaches the container.
        assertEquals(View.INVISIBLE, container.getVisibility());
        JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"n5\",\"type\":\"destroy\",\"styleType\":\"big\"}");
        idle();
        assertEquals("operateNativeAd success n5", lastAnswer());
        assertNull(shownAd());
        assertNull(container.getParent());
    }

    @Test
    public void testAdModeUsesTestIds() throws Exception {
        // IsTestAD is static and shared by every test, so the finally block turns it off again
        // even when an assertion fails.
        AppConfig.IsTestAD = true;
        try {
            launchAndAccept();
            // The first MiMoNewSdk log is the SDK init, which in test mode names the test app ID
            // and sets the debug and staging flags.
            assertTrue(logs("MiMoNewSdk").get(0).startsWith("init " + AppConfig.MITestADAppID + " "));
            assertTrue(logs("MiMoNewSdk").get(0).endsWith("debug=true staging=true"));
            // An empty unit ID would fail to load: the test ID is loaded instead.
            JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"\",\"callbackSign\":\"t1\",\"type\":\"load\"}");
            idle();
            assertEquals("operateVideoAd success t1", lastAnswer());
            JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"\",\"callbackSign\":\"t2\",\"type\":\"load\"}");
            idle();
            assertEquals("operateInterstitialAd success t2", lastAnswer());
            // The banner loads although its unit ID is empty, so a test ID was used in its place.
            JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"\",\"callbackSign\":\"t3\",\"type\":\"show\"}");
            idle();
            assertTrue(bannerStates().contains("Loaded"));
            JSBridgeForMI.createNativeAd("{\"adUnitId\":\"native-unit\",\"callbackSign\":\"t4\",\"style\":{\"type\":\"interstitial\"}}");
            idle();
            // In test mode the native ad is kept under the test native ID for its style type,
            // while mRealUnitID records the unit ID JS asked for.
            assertEquals("native-unit", MINativeAd.getNativeAd(AppConfig.ADTestNativeID3, "interstitial").mRealUnitID);
            // Destroyed at the end so no banner or native ad is left behind by this test.
            JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"\",\"callbackSign\":\"t5\",\"type\":\"destroy\"}");
            JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"x\",\"callbackSign\":\"t6\",\"type\":\"destroy\",\"styleType\":\"interstitial\"}");
            idle();
        } finally {
            AppConfig.IsTestAD = false;
        }
    }

    @Test
    public void failedLoadsAnswerFail() throws Exception {
        launchAndAccept();
        // Outside test mode an empty unit ID is passed on as it is, and the load answers fail.
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"\",\"callbackSign\":\"f1\",\"type\":\"load\"}");
        idle();
        assertEquals("operateVideoAd fail f1", lastAnswer());
        // A show for a unit that was never loaded answers fail.
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-never-loaded\",\"callbackSign\":\"f2\",\"type\":\"show\"}");
        idle();
        assertEquals("operateVideoAd fail f2", lastAnswer());
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"\",\"callbackSign\":\"f3\",\"type\":\"load\"}");
        idle();
        assertEquals("operateInterstitialAd fail f3", lastAnswer());
        JSBridgeForMI.createBannerAd("{\"adUnitId\":\"\",\"callbackSign\":\"f4\",\"style\":{}}");
        // The create and the show share f4; after idle the last answer is the show's failed load.
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"\",\"callbackSign\":\"f4\",\"type\":\"show\"}");
        idle();
        assertEquals("operateBannerAd fail f4", lastAnswer());
        // The banner's failed load also reports an Error state.
        assertTrue(bannerStates().contains("Error"));
        JSBridgeForMI.createNativeAd("{\"adUnitId\":\"\",\"callbackSign\":\"f5\",\"style\":{\"type\":\"small\"}}");
        JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"\",\"callbackSign\":\"f5\",\"type\":\"show\",\"styleType\":\"small\"}");
        idle();
        assertEquals("operateNativeAd fail f5", lastAnswer());
        // No failed ad leaves a placeholder on screen.
        assertNull(shownAd());
    }

    @Test
    public void callsMissingAKeyAreDropped() {
        launchAndAccept();
        // Cleared so the checks below see only what the incomplete calls did.
        clearLogs();
        // Each call below lacks a key its method needs: callbackSign, type, style, styleType or
        // adUnitId.
        JSBridgeForMI.createRewardVideo("{\"adUnitId\":\"video-k\"}");
        JSBridgeForMI.operateVideoAd("{\"adUnitId\":\"video-k\",\"callbackSign\":\"k\"}");
        JSBridgeForMI.createBannerAd("{\"adUnitId\":\"banner-k\",\"callbackSign\":\"k\"}");
        JSBridgeForMI.updateBannerAd("{\"callbackSign\":\"k\",\"style\":{}}");
        JSBridgeForMI.operateBannerAd("{\"adUnitId\":\"banner-k\",\"type\":\"show\"}");
        JSBridgeForMI.createInterstitialAd("{\"callbackSign\":\"k\"}");
        JSBridgeForMI.operateInterstitialAd("{\"adUnitId\":\"inter-k\",\"callbackSign\":\"k\"}");
        JSBridgeForMI.createNativeAd("{\"adUnitId\":\"native-k\",\"callbackSign\":\"k\"}");
        JSBridgeForMI.updateNativeAd("{\"adUnitId\":\"native-k\",\"style\":{}}");
        JSBridgeForMI.operateNativeAd("{\"adUnitId\":\"native-k\",\"callbackSign\":\"k\",\"type\":\"show\"}");
        // A full second lets any posted work run before the checks.
        idleFor(1000);
        // None of the calls answers JS, shows an ad or finishes the activity.
        assertTrue(scripts().isEmpty());
        assertNull(shownAd());
        assertFalse(activity.isFinishing());
    }
}
