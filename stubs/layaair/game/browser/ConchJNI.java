/*
 * Stand-in for the LayaAir engine's JS runtime (not served by any registry): it runs no JS and
 * logs each script under the tag "ConchJNI".
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
