/*
 * Stand-in for XXPermissions' Permission (com.hjq.permissions, not served here): the names of
 * the permissions the app asks for.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /** All-files access (Android 11+), granted on its own settings page. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
