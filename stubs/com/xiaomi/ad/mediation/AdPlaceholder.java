/*
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: only the members this
 * app calls. It fetches no ads: loads answer on the main looper and a shown ad is a placeholder.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * What a shown ad puts on screen: a body that reports clicks and a close button.
 */
public class AdPlaceholder extends LinearLayout {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Answers a load on the main looper: loaded for a non-empty unit ID, an error for an empty one.
     */
    public static void load(String unitId, Runnable loaded, Consumer<MMAdError> failed) {
        MAIN.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                failed.accept(new MMAdError(MMAdError.LOAD_NO_UNIT_ID));
            } else {
                loaded.run();
            }
        });
    }

    public AdPlaceholder(Context context, Runnable onClick, Runnable onClose) {
        super(context);
        setBackgroundColor(Color.rgb(255, 245, 157));
        TextView body = new TextView(context);
        body.setText("广告");
        body.setTextColor(Color.BLACK);
        body.setTextSize(18);
        body.setOnClickListener(v -> onClick.run());
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            remove();
            onClose.run();
        });
        addView(body, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
    }

    /**
     * Covers the whole activity, as a full-screen ad does.
     */
    public void showOver(Activity activity) {
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
