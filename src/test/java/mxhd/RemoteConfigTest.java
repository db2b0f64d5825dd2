/*
 * Serves the app's two remote requests from a local MockWebServer and checks the config the
 * activity then holds. Each test points AppConfig's config and city block URLs at the server.
 * fetch then queues a config reply and a city block reply, starts or restarts MainActivity, and
 * checks that the config request comes before the city block request. It reads GetRemoteConfig
 * once both replies have had time to land. The city block reply sets Switches.bCityBlock, and a
 * reply that cannot be used leaves the values seen before it.
 */
package mxhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The default config, then PlatformConfig.json and the city block from a server on this machine. */
public class RemoteConfigTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, started before
     * it and shut down after it, and queued replies never carry over.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointRemoteConfigAtServer() throws Exception {
        server.start();
        // Set before launch, since the activity requests these URLs as it starts; the platform is
        // appended after "p=" as the query value.
        AppConfig.PlatformConfigURL = server.url("/switch/").toString();
        AppConfig.CityBlockURL = server.url("/ip2Region?p=").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Starts the app with the agreement accepted (the first time by tapping OK), serves the two
     * replies and returns the config the app then holds.
     */
    private JSONObject fetch(String config, String cityBlock) throws Exception {
        // Delayed, so the lobby is open when the config arrives, as over a real network.
        server.enqueue(new MockResponse().setBody(config).setHeadersDelay(200, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(cityBlock));
        // The first call in a test accepts the agreement; later calls rebuild the activity so it
        // fetches again with the next two queued replies.
        if (controller == null) {
            launchAndAccept();
        } else {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
        }
        // takeRequest returns null if no request arrives within 5 s, and the getPath call then
        // fails the test.
        RecordedRequest configRequest = server.takeRequest(5, TimeUnit.SECONDS);
        // Only the start is compared, so anything after the file name, such as a query, is not
        // checked.
        assertTrue(configRequest.getPath().startsWith("/switch/" + AppConfig.GameName + "/" + AppConfig.Date + "/PlatformConfig.json"));
        assertEquals("/ip2Region?p=" + AppConfig.CityBlockPlatform, server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Longer than the 200 ms header delay, so the config reply has been handled before the
        // config is read.
        Thread.sleep(300);
        return activity.GetRemoteConfig();
    }

    @Test
    public void fetchedConfigReplacesDefaultAndGoesToJs() throws Exception {
        JSONObject config = fetch("{\"Version\":\"1.0\",\"Switches\":{\"TextBtnDelay\":9,\"bCityBlock\":true}}",
                "{\"cityBlock\":false}");
        JSONObject switches = config.getJSONObject("Switches");
        // 9 comes from the reply, not the default's 3.
        assertEquals(9, switches.getInt("TextBtnDelay"));
        // The test expects no xBtnDelay, so keys missing from the fetched Switches are not filled
        // in from the default.
        assertFalse(switches.has("xBtnDelay"));
        assertTrue(switches.getBoolean("bIsOnline"));
        // The config set bCityBlock true, but the city block reply's cityBlock false wins.
        assertFalse(switches.getBoolean("bCityBlock"));
        // The app tells JS the config changed with a RefreshRemoteConfig event.
        assertTrue(scripts().toString().contains("\"eventName\":\"RefreshRemoteConfig\""));

        JSBridge.GetRemoteConfig();
        // A JS request gets the whole held config back, unchanged, under objectData.
        JSONObject answer = answer(lastScript());
        assertEquals("GetRemoteConfig", answer.getString("callbackSign"));
        assertEquals(config.toString(), answer.getJSONObject("objectData").toString());
    }

    @Test
    public void versionAndBadRepliesKeepWhatWasThere() throws Exception {
        // Before any reply: the default, online when its Version equals AppConfig.Version.
        server.enqueue(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));
        // The server drops the first connection, so the config request fails and the default
        // remains.
        launchAndAccept();
        server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject defaults = activity.GetRemoteConfig().getJSONObject("Switches");
        assertEquals(3, defaults.getInt("TextBtnDelay"));
        assertTrue(defaults.getBoolean("bIsOnline"));
        assertTrue(defaults.getBoolean("bCityBlock"));

        // Version "1.0.1" turns bIsOnline off, while "1.0" in the other test leaves it on.
        assertFalse(fetch("{\"Version\":\"1.0.1\",\"Switches\":{}}", "{}").getJSONObject("Switches").getBoolean("bIsOnline"));

        // An unparsable config keeps TextBtnDelay at the default's 3, while the city block reply
        // still applies.
        JSONObject notJson = fetch("not json", "{\"cityBlock\":false}");
        assertEquals(3, notJson.getJSONObject("Switches").getInt("TextBtnDelay"));
        assertFalse(notJson.getJSONObject("Switches").getBoolean("bCityBlock"));

        // A config without a Switches key leaves the switches as they were.
        JSONObject noSwitches = fetch("{\"Version\":\"1.0.0\"}", "{\"cityBlock\":false}");
        assertEquals(3, noSwitches.getJSONObject("Switches").getInt("TextBtnDelay"));

        // An unparsable city block reply leaves the bCityBlock true set by the config.
        JSONObject badCity = fetch("{\"Version\":\"1.0.0\",\"Switches\":{\"bCityBlock\":true}}", "no reply");
        assertTrue(badCity.getJSONObject("Switches").getBoolean("bCityBlock"));
    }
}
