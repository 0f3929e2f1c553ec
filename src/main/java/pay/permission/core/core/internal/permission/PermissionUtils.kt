package pay.permission.core.core.internal.permission

import com.hjq.permissions.Permission

/**
 * Names what a permission request asks for, for the title of its explanation: e.g. "相机、存储权限".
 */
object PermissionUtils {
    fun getPermissionString(permissions: List<String>): String {
        val names = LinkedHashSet<String>()
        for (permission in permissions) {
            names.add(
                when (permission) {
                    Permission.CAMERA -> "相机"
                    Permission.WRITE_EXTERNAL_STORAGE, Permission.MANAGE_EXTERNAL_STORAGE,
                    "android.permission.READ_EXTERNAL_STORAGE" -> "存储"
                    else -> "其他"
                }
            )
        }
        return names.joinToString("、") + "权限"
    }
}
