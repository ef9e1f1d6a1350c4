// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all is true when every requested permission is held. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when the system will not ask again for one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
