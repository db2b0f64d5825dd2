/*
 * Logs the result of each runtime permission request under the PermissionsManager tag, one line
 * per permission, and getInstance hands out one lazily created shared instance.
 */
package mxhd;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Receives the results of runtime permission requests.
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    private static PermissionsManager sInstance;

    public static PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Reads grantResults at the same index as permissions, so both arrays must be the same
        // length; request 3 with a denied camera permission logs "request 3:
        // android.permission.CAMERA denied".
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, "request " + requestCode + ": " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
