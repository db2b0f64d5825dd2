/*
 * Stand-in for the LayaAir engine's JS runtime (not served by any registry): it logs each answer
 * under the tag "ExportJavaFunction" as "Class.method: value".
 */
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + ": " + value);
    }
}
