package com.dialogs.lib.core.view.permission

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import pay.permission.core.core.internal.permission.UserManager

/**
 * Asks for permissions with a note on what they are for (shown while the system asks); the action
 * runs once all are granted.
 */
object ImageLoadRequest {

    interface Action {
        fun onConfirm()
    }

    fun requestPermissionWithTip(activity: Activity, tip: String, action: Action, vararg permissions: String) {
        XXPermissions.with(activity)
            .permission(*permissions)
            .interceptor(UserManager("", tip))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) action.onConfirm()
                }
            })
    }
}
