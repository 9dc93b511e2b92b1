package com.mivorio.dev649829.app710569;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: applies the detail style to detail screens, sets the content, shows
 * the title and Up in the action bar, and hands its activity, pause and resume to the app's
 * interstitial helper.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return "";
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Whether the screen paints its window colour itself; no screen of this app does.
     */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The entries of the parent screen, as class names.
     */
    public String[] getParentClassNamesArray() {
        // Empty by default, so NavigationHelper finds a screen reachable only when the screen
        // overrides this.
        return new String[0];
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style goes into the theme before super.onCreate and setContentView, so the window
        // and the inflated views are built with it.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // Null when the theme has no action bar. Then neither Up nor hiding applies.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here only for screens that report a reachable parent. Any other item goes
        // to the framework.
        if ((item.getItemId() == android.R.id.home) && isParentReachable()) {
            // The parent screen is the app's home screen, brought back to the top.
            Intent parent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP returns to the home screen already in the task instead of stacking a new
            // one. finish then drops this screen.
            parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The app's one interstitial helper.
     */
    protected InterstitialHelper getInterstitialHelper() {
        return ((MivorioApplication) getApplication()).interstitialHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marked ready before the helper's onResume runs, so isAdAvailable is already true during
        // it.
        getInterstitialHelper().onActivityReady(this);
        getInterstitialHelper().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getInterstitialHelper().onPause();
    }

    /**
     * A screen is reachable from its parent when the parent lists it among its entries. The
     * navigation style names how the screen was built; every style goes Up the same way.
     */
    public static class NavigationHelper {
        public boolean isReachable(MivorioActivity activity, String navigationStyle) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
