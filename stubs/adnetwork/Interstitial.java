/*
 * Stand-in for the ad network's interstitial ad, which is not rebuilt here: no ad is loaded
 * unless a test's own call to load() loads one, and showing an ad uses it up.
 */
package adnetwork;

import android.app.Activity;

public class Interstitial {
    private boolean loaded;

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean show(Activity activity) {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
