package com.mivorio.dev649829.app710569;

import android.app.Activity;
import android.content.Intent;

/**
 * How the gallery sets a wallpaper on this platform.
 */
public final class WallpaperHelper {
    /** The ATTACH_DATA chooser is on every API level the app runs on. */
    public static boolean canUseChooser() {
        return true;
    }

    /** No device-specific wallpaper app is known to this build, so the photo is set directly. */
    public static boolean hasCustomHandler() {
        return false;
    }

    /**
     * Starts the platform's set-wallpaper screen. An ActivityNotFoundException is not caught here.
     */
    public static void openCustomHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
