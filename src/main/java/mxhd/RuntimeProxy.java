package mxhd;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The app's runtime proxy, handed to the engine by MainActivity.OpenJsEnv.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
