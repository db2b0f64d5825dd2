/*
 * Stand-in for the LayaAir engine (not served by any registry). It runs no JS: its view shows the
 * current gameUrl, and options, the proxy, init and lifecycle calls are logged under the tag "LayaAir".
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "LayaAir";
    private final TextView mView;

    public GameEngine(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(Color.BLACK);
        mView.setTextColor(Color.WHITE);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "runtime proxy " + proxy.getClass().getName());
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "option " + key + "=" + value);
        if ("gameUrl".equals(key)) {
            mView.setText(value);
        }
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init " + threadMode);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
