/*
 * Stand-in for XXPermissions' IPermissionInterceptor (com.hjq.permissions, not served here): the
 * steps of a permission request, which an app may override, e.g. to explain the request first.
 * By default the request goes straight to the system and the outcome to the callback.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface IPermissionInterceptor {

    /** Starts the request (through PermissionFragment.launch). */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean all,
                                          OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(grantedPermissions, all);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean never,
                                         OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, never);
    }

    /** Called last, once per request; skipRequest when all were granted already. */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
    }
}
