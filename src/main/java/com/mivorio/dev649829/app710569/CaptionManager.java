package com.mivorio.dev649829.app710569;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a page's caption, fading it when animated. One serves the whole app.
 */
public class CaptionManager {
    /**
     * Made on first use and kept for the app's life. It keeps only the fade length, not the
     * context it was read from.
     */
    private static CaptionManager instance;
    private final long fadeMillis;

    private CaptionManager(Context context) {
        fadeMillis = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static synchronized CaptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setCaptionVisible(View caption, boolean visible, boolean animate) {
        caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // A hidden view still draws while its animation runs, so the fade-out shows.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(fadeMillis);
            caption.startAnimation(fade);
        } else {
            // Ends any fade still running, so the new visibility shows at once.
            caption.clearAnimation();
        }
    }
}
