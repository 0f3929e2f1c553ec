/*
 * Stand-in for XXPermissions' OnPermissionPageCallback (com.hjq.permissions, not served here):
 * told, on return from the settings page, whether the permissions are now all granted.
 */
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
