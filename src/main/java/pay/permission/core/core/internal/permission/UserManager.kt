/*
 * Intercepts XXPermissions requests to show a top-of-screen popup with a caller-supplied title and
 * text, and runs ungranted special permissions through a QMUI confirmation dialog before anything
 * else is requested. launchPermissionRequest splits the list into special and normal permissions.
 * When the dialog applies, specials are requested first and normals only after every special is
 * granted. The showDescription flag is shared across calls: each launch sets it,
 * finishPermissionRequest clears it, and the popup posted 300 ms later appears only if the flag is
 * still true. Permanent denial opens a rationale dialog that leads to the settings page and
 * reappears while anything remains denied.
 */
package pay.permission.core.core.internal.permission

import pay.permission.core.core.internal.permission.PermissionUtils.getPermissionString

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.image.recognition.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * The title is mutable because it is rebuilt from the names of the denied permissions before each
 * dialog is shown. The content is fixed for the life of the object.
 */
class UserManager(mTitle: String, mContent: String) : IPermissionInterceptor {

    /**
     * This handler is bound to the main looper, so the delayed popup is created and shown on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var title = mTitle
    private val content = mContent
    private lateinit var descriptionPopup: PopupWindow
    /**
     * The 300 ms runnable reads this flag to decide whether the request is still running.
     */
    private var showDescription = false

    /** 展示权限请求描述弹窗 */
    private fun showDescriptionPopup(activity: Activity, group: ViewGroup) {
        // The popup is inflated once and then reused. Its texts are set again on every call, so a
        // changed title is always shown.
        if (!::descriptionPopup.isInitialized) {
            val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.media_picker_popup_permission_description, group, false)
            descriptionPopup = PopupWindow(activity)
            descriptionPopup.contentView = contentView
            descriptionPopup.width = WindowManager.LayoutParams.MATCH_PARENT
            descriptionPopup.height = WindowManager.LayoutParams.WRAP_CONTENT
            descriptionPopup.animationStyle = android.R.style.Animation_Dialog // 淡入淡出
            descriptionPopup.isTouchable = true
            descriptionPopup.isOutsideTouchable = true
            descriptionPopup.setBackgroundDrawable(ColorDrawable(0x0000))
        }
        descriptionPopup.contentView.findViewById<TextView>(R.id.mediaPicker_permission_title).text = title
        descriptionPopup.contentView.findViewById<TextView>(R.id.mediaPicker_permission_content).text = content
        // The popup is anchored at the top of the decor view with zero offsets, so it sits above
        // the system permission dialog.
        descriptionPopup.showAtLocation(group, Gravity.TOP, 0, 0)
    }

    /** 启动权限申请并展示权限申请请描述弹窗 */
    private fun launchPermissionFragment(
        activity: Activity,
        list: ArrayList<String>,
        callback: OnPermissionCallback?,
        withDescription: Boolean = true
    ) {
        showDescription = withDescription
        PermissionFragment.launch(activity, list, this, callback)
        // The request gets 300 ms first. If it finishes in that time, finishPermissionRequest has
        // cleared the flag and no popup is shown. A finishing or destroyed activity is also
        // skipped.
        handler.postDelayed({
            if (showDescription) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val group = activity.window.decorView as ViewGroup
                    showDescriptionPopup(activity, group)
                }
            }
        }, 300)
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        showDescription = true
        // 获取申请失败的权限
        val deniedPermissions = XXPermissions.getDenied(activity, allPermissions)
        val orientation = activity.resources.configuration.orientation
        // The title is built only from permissions that are still denied, not from the whole
        // request.
        title = getPermissionString(deniedPermissions.toMutableList())
        // Starts true only in portrait, so a landscape activity with special permissions goes
        // through the explanation dialog; with none it takes the direct launch below.
        var allSpecialPermissionIsGranted = orientation == Configuration.ORIENTATION_PORTRAIT
        val specialPermissions = ArrayList<String>()
        val normalPermissions = ArrayList<String>()
        for (permission in allPermissions) {
            // On Android 10 and lower, MANAGE_EXTERNAL_STORAGE is counted as special even where
            // isSpecial does not report it.
            if (XXPermissions.isSpecial(permission) || isManageExternalStoragePermission(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
            // 存在未授予的特殊权限（Android 11 以下的“所有文件访问”权限除外）时先弹窗说明
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission)) {
                if (!isManageExternalStoragePermission(permission)) {
                    allSpecialPermissionIsGranted = false
                }
            }
        }
        // Example in portrait: CAMERA plus an ungranted special permission clears the flag, so the
        // dialog is shown. Example in landscape: CAMERA alone leaves specialPermissions empty, so
        // the request goes straight to launchPermissionFragment. The direct path requests only the
        // denied permissions.
        if (allSpecialPermissionIsGranted || specialPermissions.isEmpty()) {
            launchPermissionFragment(activity, ArrayList(deniedPermissions), callback, showDescription)
        } else if (specialPermissions.isNotEmpty()) {
            QMUIDialog.MessageDialogBuilder(activity).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setTitle(title)
                setMessage(content)
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancelling reports the special permissions as denied (not permanently), and
                    // no normal permission is requested.
                    callback?.onDenied(specialPermissions, false)
                }
                addAction("前往授权") { dialog, _ ->
                    dialog.dismiss()
                    // This launch passes no description flag, so the flag stays true from above
                    // and the popup is still posted. The nested callback chains the second step.
                    PermissionFragment.launch(activity, specialPermissions, this@UserManager, object :
                        OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // A partial grant, or an empty normal list, goes straight to the
                            // caller. Normals come from allPermissions, so this list can include
                            // permissions that are already granted.
                            if (all && normalPermissions.isNotEmpty()) {
                                launchPermissionFragment(activity, normalPermissions, callback)
                            } else {
                                callback?.onGranted(permissions, all)
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            callback?.onDenied(permissions, never)
                        }
                    })
                }
                show()
            }
        }
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        all: Boolean,
        callback: OnPermissionCallback?
    ) {
        // A grant is passed straight to the caller's callback.
        callback?.onGranted(grantedPermissions, all)
    }

    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        never: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The caller is told about the denial before any rationale dialog is shown. A later grant
        // from settings therefore calls onGranted after this onDenied.
        callback?.onDenied(deniedPermissions, never)
        // A permanent denial leads to the manual-grant dialog. Any other denial shows only a short
        // toast.
        if (never) {
            title = getPermissionString(deniedPermissions.toMutableList())
            showRationaleDialog(activity, allPermissions, deniedPermissions, callback)
        } else {
            Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 展示手动授予权限弹窗
     */
    private fun showRationaleDialog(
        activity: Activity?,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        // The settings callback calls this method recursively, possibly after the activity has
        // gone. The early return stops a dialog from being shown on a dead activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        QMUIDialog.MessageDialogBuilder(activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle(title)
            setMessage("获取失败或被禁止，请手动授予权限。\n\n$content")
            addAction("取消") { dialog, _ ->
                dismissDescriptionPopup()
                dialog.dismiss()
            }
            addAction("前往授权") { dialog, _ ->
                dialog.dismiss()
                XXPermissions.startPermissionActivity(activity, deniedPermissions, object : OnPermissionPageCallback {
                    override fun onGranted() {
                        dismissDescriptionPopup()
                        // This reports allPermissions with all = true, not just the permissions
                        // granted on the settings page.
                        callback?.onGranted(allPermissions, true)
                    }

                    override fun onDenied() {
                        // The denied set is queried again, and the dialog reappears until the user
                        // grants everything or cancels.
                        val denied = XXPermissions.getDenied(activity, allPermissions)
                        title = getPermissionString(denied)
                        showRationaleDialog(activity, allPermissions, denied, callback)
                    }
                })
            }
            show()
        }
    }

    /** 关闭权限描述弹窗 */
    private fun dismissDescriptionPopup() {
        // The popup is never created if no delayed show has run, so the lateinit field must be
        // checked before use.
        if (!::descriptionPopup.isInitialized) {
            return
        }
        if (!descriptionPopup.isShowing) {
            return
        }
        descriptionPopup.dismiss()
    }

    override fun finishPermissionRequest(activity: Activity, allPermissions: List<String>, skipRequest: Boolean, callback: OnPermissionCallback?) {
        // Clearing the flag first stops a still-pending 300 ms runnable from showing the popup
        // after the request has ended.
        showDescription = false
        dismissDescriptionPopup()
    }

    /** 是否是 Android 11 以下的所有文件访问权限 */
    private fun isManageExternalStoragePermission(permission: String?): Boolean {
        // This is true only below Android 11 (API 30) and only for MANAGE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission)
    }
}
