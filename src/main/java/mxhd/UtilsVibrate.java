/*
 * Makes a single 100 ms vibration at default strength on all of the device's vibrators through
 * VibratorManager, and does nothing below Android S.
 */
package mxhd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;

public class UtilsVibrate {
    @TargetApi(Build.VERSION_CODES.S)
    public static void Vibrate(Activity context) {
        // TargetApi only silences lint, so this runtime check is what keeps older devices from
        // reaching VibratorManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) context.getSystemService(
                    Context.VIBRATOR_MANAGER_SERVICE);
            CombinedVibration combinedVibration = CombinedVibration.createParallel(
                    VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            vibratorManager.vibrate(combinedVibration);
        }
    }
}
