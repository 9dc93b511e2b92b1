package com.mivorio.dev649829.app710569;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

import adnetwork.Interstitial;

/**
 * The app's interstitial helper, created once by MivorioApplication: shows the ad network's
 * interstitial over the screen that is ready, with the action timing of AdSettings. It registers
 * the audio receiver, which holds the item whose playback a shown ad pauses.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    final Interstitial interstitial = new Interstitial();
    /**
     * Starts empty, so no ad counts as available until a screen has resumed.
     */
    private WeakReference<Activity> readyActivity = new WeakReference<Activity>(null);

    InterstitialHelper(Context context) {
        appContext = context.getApplicationContext();
        audioReceiver = new AudioServiceReceiver();
        // Registered on the application context for the process's life. Not exported, so only this
        // app's broadcasts reach it.
        appContext.registerReceiver(audioReceiver, new IntentFilter(""), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected int getAdState() {
        return AdSettings.interstitialTiming;
    }

    @Override
    protected boolean isAdAvailable() {
        return readyActivity.get() != null;
    }

    @Override
    protected boolean isAdLoaded() {
        return isAdAvailable() && interstitial.isLoaded();
    }

    @Override
    protected void onActivityReady(Activity activity) {
        readyActivity = new WeakReference<Activity>(activity);
    }

    @Override
    protected boolean showAd(Activity activity) {
        // Set before the show. The next Paused broadcast is then taken as the one the ad causes,
        // and that broadcast clears the flag.
        awaitingPause = true;
        return interstitial.show(activity);
    }
}
