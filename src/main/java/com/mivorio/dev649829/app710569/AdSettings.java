package com.mivorio.dev649829.app710569;

/**
 * The app's ad settings: the banner unit of each placement and when an interstitial's action runs.
 */
public final class AdSettings {
    /**
     * Each placement names the ad unit that its banner loads.
     */
    public enum Placement {
        CONTENT("content-banner");

        final String adUnitId;

        Placement(String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }

    /** One of the ActionTiming values. */
    static int interstitialTiming = ActionTiming.ON_PAUSE;
}
