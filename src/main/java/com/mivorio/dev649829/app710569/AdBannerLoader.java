/*
 * Creates a banner for a placement's ad unit, adds it full width to the given layout and starts
 * its load, then remembers it so refreshAds can load again every banner that still exists.
 */
package com.mivorio.dev649829.app710569;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adnetwork.BannerView;

/**
 * Puts a banner for a placement into its layout and refreshes the banners still shown.
 */
public final class AdBannerLoader {
    /**
     * Weak references let a banner whose screen is gone be collected; entries cleared that way are
     * pruned only when refreshAds walks the list.
     */
    private static final List<WeakReference<BannerView>> banners = new ArrayList<WeakReference<BannerView>>();

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        BannerView banner = new BannerView(activity, placement.adUnitId);
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        banner.load();
        banners.add(new WeakReference<BannerView>(banner));
    }

    public static void refreshAds() {
        for (Iterator<WeakReference<BannerView>> it = banners.iterator(); it.hasNext(); ) {
            BannerView banner = it.next().get();
            if (banner == null) {
                // Removing through the iterator keeps the walk valid while the list shrinks.
                it.remove();
            } else {
                banner.load();
            }
        }
    }
}
