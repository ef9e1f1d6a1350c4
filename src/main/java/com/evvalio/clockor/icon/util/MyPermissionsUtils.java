/*
 * Wraps an XXPermissions request so callers supply only a callback for the case where everything
 * is granted.
 */
package com.evvalio.clockor.icon.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Asks for the permissions; the listener is called only when all of them are granted.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant arrives with all set to false and is dropped, so the listener
                // runs only when every permission was granted.
                if (all) {
                    listener.havePermission();
                }
            }
        });
    }
}
