/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served here): the
 * outcome of a permission request. "all" tells whether every asked permission was granted;
 * "never" whether a denial can only be undone on the settings page.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
