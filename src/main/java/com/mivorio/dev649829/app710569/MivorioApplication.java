/*
 * Runs once per process before any screen: it copies the store settings into MarketLinkUtils, then
 * creates the single interstitial helper that every screen reaches through getInterstitialHelper.
 */
package com.mivorio.dev649829.app710569;

import android.app.Application;

/**
 * Reads the store settings and creates the app's interstitial helper.
 */
public class MivorioApplication extends Application {
    InterstitialHelper interstitialHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        MarketLinkUtils.store = getString(R.string.market_store);
        MarketLinkUtils.wallpaperRestricted = getResources().getBoolean(R.bool.wallpaper_restricted);
        interstitialHelper = new InterstitialHelper(this);
    }
}
