/*
 * Answers whether the app may draw over other apps, for use after the overlay settings screen
 * returns.
 */
package com.evvalio.clockor.icon.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtil {
    /**
     * Whether the overlay permission is held once the user is back from the settings page.
     * Before Android M it needs no grant.
     */
    public static boolean hasPermissionOnActivityResult(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Settings.canDrawOverlays exists only from API 23, hence the version check.
            return Settings.canDrawOverlays(activity);
        }
        return true;
    }
}
