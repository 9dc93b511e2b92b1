/*
 * Robolectric tests of the app's interstitial helper over a set-up home screen: the home entry
 * waits for the ad to pause the screen, each ActionTiming value runs the action at its own point,
 * and the audio receiver acts only on a pause that follows a shown ad.
 */
package com.mivorio.dev649829.app710569;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh home screen.
     */
    private final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    private final InterstitialHelper helper = ((MivorioApplication) home.get().getApplication()).interstitialHelper;
    private final AtomicInteger runs = new AtomicInteger();
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs.incrementAndGet();
        }
    };

    @After
    public void restoreTiming() {
        // The timing is a static field, so it goes back to ON_PAUSE after each test.
        AdSettings.interstitialTiming = ActionTiming.ON_PAUSE;
    }

    @Test
    public void homeEntryOpensAfterTheShownAdPausesTheScreen() {
        helper.interstitial.load();
        ListView list = (ListView) ((ViewGroup) home.get().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // The tap uses up the loaded ad, and under ON_PAUSE nothing starts until the screen
        // pauses.
        assertFalse(helper.interstitial.isLoaded());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.pause();
        assertEquals(Gallery115913_Content.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timingRules() {
        AdSettings.interstitialTiming = ActionTiming.IMMEDIATE;
        helper.interstitial.load();
        // IMMEDIATE and AFTER_SHOW each run the action inside showInterstitial, bringing runs to 1
        // and then 2; the ad stays loaded because showAd is never called.
        assertTrue(helper.showInterstitial(action));
        assertEquals(1, runs.get());

        AdSettings.interstitialTiming = ActionTiming.AFTER_SHOW;
        assertTrue(helper.showInterstitial(action));
        assertEquals(2, runs.get());

        AdSettings.interstitialTiming = ActionTiming.ON_PAUSE;
        // Pausing first makes the next event a resume, which under ON_PAUSE must not run the
        // action; only the following pause does, making 3.
        home.pause();
        helper.showInterstitial(action);
        home.resume();
        assertEquals(2, runs.get());
        home.pause();
        assertEquals(3, runs.get());

        AdSettings.interstitialTiming = ActionTiming.ON_PAUSE_OR_RESUME;
        helper.showInterstitial(action);
        home.resume();
        assertEquals(4, runs.get());

        // With the loaded ad used up, showInterstitial returns false and the action still runs,
        // making 5.
        helper.interstitial.show(home.get());
        assertFalse(helper.showInterstitial(action));
        assertEquals(5, runs.get());
    }

    @Test
    public void audioReceiverKeepsOnlyThePauseAwaitedAfterAnAd() {
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingPause = false;
        home.get().sendBroadcast(new Intent("").putExtra("", "Paused"));
        // The broadcast reaches the receiver through the main looper, so idling it runs the
        // receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(earlier, InterstitialHelperBase.pendingAudioItem);

        helper.interstitial.load();
        helper.showAd(home.get());
        assertTrue(InterstitialHelperBase.awaitingPause);
        home.get().sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingPause);
        assertNull(InterstitialHelperBase.pendingAudioItem);
    }
}
