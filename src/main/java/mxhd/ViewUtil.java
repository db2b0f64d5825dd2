package mxhd;

import android.view.View;

public class ViewUtil {
    /**
     * Raises the view above its siblings by z.
     */
    public static void setPosZ(View view, float z) {
        view.setZ(z);
    }
}
