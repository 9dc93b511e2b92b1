/*
 * Robolectric tests of Market178048's store links: the home entry opens the app's market page, and
 * run swaps in a sublink and an alternate store link so each store setting's outcome can be
 * checked as the intent started, or null when nothing started.
 */
package com.mivorio.dev649829.app710569;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs Market178048 with other values of the sublink and alternate store link settings. */
    private Intent run(final String sublink, final String alternateLink) {
        // A Resources subclass answers the two overridden string ids and passes every other id
        // through.
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market178048_sublink ? sublink
                        : id == R.string.alternate_store_link ? alternateLink : super.getString(id);
            }
        };
        new Market178048().runIntent(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the overriding resources in place for code that switches
                // to the application context.
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeEntryOpensTheAppsPlayStorePage() {
        assertEquals("market://details?id=com.mivorio.dev649829.app710569", GalleryTest.openEntry(1).getDataString());
    }

    @Test
    public void playStoreFallsBackToTheWebLinkOfTheSublinksKind() {
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent no activity resolves throws; only the
        // browser resolves, so the market link fails and the http or https web link starts
        // instead.
        shadowOf(app).checkActivities(true);

        assertEquals("http://play.google.com/store/apps/details?id=a.b", run("details?id=a.b", "").getDataString());
        assertEquals("http://play.google.com/store/apps/developer?id=Me", run("developer?id=Me", "").getDataString());
        assertEquals("https://play.google.com/store/apps/dev?id=7", run("dev?id=7", "").getDataString());
        assertEquals("http://play.google.com/store/search?q=cat", run("search?q=cat", "").getDataString());
    }

    @Test
    public void amazonStoreOpensItsAppLinkOrToastsWithoutAnAppId() {
        // store is static and written directly, past MivorioApplication's read of
        // R.string.market_store.
        MarketLinkUtils.store = "amazon";
        assertEquals("amzn://apps/a.b", run("details?id=a.b", "").getDataString());
        // "developer?id=Me" does not start with "details?", so toAmazonAppId gives "" and nothing
        // starts; a toast reports it instead.
        assertNull(run("developer?id=Me", ""));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateStoreOpensItsLinkOrNothing() {
        MarketLinkUtils.store = "other";
        assertEquals("store://app/a.b", run("details?id=a.b", "store://app/%s").getDataString());
        assertNull(run("details?id=a.b", ""));
    }
}
