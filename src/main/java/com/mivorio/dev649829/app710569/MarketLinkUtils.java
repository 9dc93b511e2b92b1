package com.mivorio.dev649829.app710569;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links for the store the app is published in, the build setting R.string.market_store
 * that MivorioApplication reads: "google" (Google Play), "amazon", or another store's name.
 */
public final class MarketLinkUtils {
    /**
     * Set from R.string.market_store by MivorioApplication.onCreate. It holds "google" until then.
     */
    static String store = "google";
    static boolean wallpaperRestricted;

    public static boolean isWallpaperRestricted() {
        return wallpaperRestricted;
    }

    public static boolean isAmazonStore() {
        return "amazon".equals(store);
    }

    public static boolean isAlternateStore() {
        // Any value other than "google" or "amazon" counts as an alternate store.
        return !"google".equals(store) && !isAmazonStore();
    }

    /**
     * The app id of a "details?id=..." sublink; "" for any other sublink.
     */
    public static String toAmazonAppId(String sublink) {
        // Only a details sublink names an app: "details?id=a.b" gives "a.b", and "developer?id=Me"
        // gives "".
        String appId = sublink.startsWith("details?") ? Uri.parse("market://" + sublink).getQueryParameter("id") : null;
        return appId != null ? appId : "";
    }

    /**
     * The alternate store's link for the sublink's app, from R.string.alternate_store_link; ""
     * when that store has no link or the sublink names no app.
     */
    public static String getAlternateStoreLink(Context context, String sublink) {
        String link = context.getString(R.string.alternate_store_link);
        String appId = toAmazonAppId(sublink);
        return link.isEmpty() || appId.isEmpty() ? "" : String.format(link, appId);
    }

    /**
     * Opens the market link, or the web link when no app takes the market link.
     */
    public static void openMarketLink(Context context, String marketUrl, String webUrl) {
        try {
            context.startActivity(viewIntent(marketUrl));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent(webUrl));
        }
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
