/*
 * Runs a caller's action around an interstitial ad at a moment chosen by the timing value that
 * subclasses return from getAdState. showInterstitial stores the action and, depending on that
 * value and on whether an ad is loaded, runs it at once or leaves it for onPause or onResume.
 * runPendingAction clears the action after running it, so each stored action fires at most once.
 * Banners are refreshed on pause, on resume and whenever showInterstitial runs the action. Static
 * fields and a nested receiver record audio playback state.
 */
package com.mivorio.dev649829.app710569;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    boolean autoShow = true;
    private Runnable pendingAction;

    private void runPendingAction() {
        if (this.pendingAction != null) {
            // Cleared after running so later calls in the same flow do nothing.
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected abstract int getAdState();

    protected abstract boolean isAdAvailable();

    protected abstract boolean isAdLoaded();

    protected void onActivityReady(Activity activity) { }

    protected final void onPause()
    {
        if ((getAdState() == ActionTiming.ON_PAUSE) || (getAdState() == ActionTiming.ON_PAUSE_OR_RESUME)) {
            runPendingAction();
        }
        AdBannerLoader.refreshAds();
    }

    protected final void onResume()
    {
        if (getAdState() == ActionTiming.ON_PAUSE_OR_RESUME) {
            runPendingAction();
        }
        AdBannerLoader.refreshAds();
    }

    public final boolean showInterstitial(Runnable action)
    {
        this.pendingAction = action;

        if (getAdState() == ActionTiming.IMMEDIATE)
        {
            runPendingAction();
            AdBannerLoader.refreshAds();
        }

        boolean shown = isAdLoaded();
        // With no ad loaded, or in AFTER_SHOW mode, the action runs now. If IMMEDIATE already ran
        // it, the stored action is null and nothing repeats.
        if ((!shown) || (getAdState() == ActionTiming.AFTER_SHOW)) {
            runPendingAction();
            AdBannerLoader.refreshAds();
        }

        return shown;
    }

    protected abstract boolean showAd(Activity activity);

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ((intent != null) && ("".equals(intent.getAction())))
            {
                String stateAsString = intent.getStringExtra("");
                AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateAsString);
                switch (state)
                {
                    case Paused:
                        // A Paused state stores the broadcast's audio item and clears the flag
                        // only while awaitingPause is set.
                        if (InterstitialHelperBase.awaitingPause)
                        {
                            InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPause = false;
                        }
                        break;
                }
            }
        }
    }

    static Context appContext;
    static AudioItem pendingAudioItem;
    static boolean awaitingPause;
    static AudioServiceReceiver audioReceiver;
}
