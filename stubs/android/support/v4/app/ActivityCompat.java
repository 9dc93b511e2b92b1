/*
 * Stand-in for support-v4's ActivityCompat, whose served version (r7) has no permission calls:
 * hands them on to the platform's Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Unlike support-v4, this has no fallback below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
