/*
 * Stand-in for the shrunk support library's ContextCompat (a_2), which no served version has:
 * hands the permission check on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
