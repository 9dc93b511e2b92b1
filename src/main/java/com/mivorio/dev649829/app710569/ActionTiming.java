package com.mivorio.dev649829.app710569;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class ActionTiming {
    /** At once, before the ad is shown. */
    public static final int IMMEDIATE = 0;
    /** When the screen pauses under the shown ad. */
    public static final int ON_PAUSE = 1;
    /** When the screen pauses or resumes, whichever comes first. */
    public static final int ON_PAUSE_OR_RESUME = 2;
    /** Right after showInterstitial decides to show the ad. */
    public static final int AFTER_SHOW = 3;
}
