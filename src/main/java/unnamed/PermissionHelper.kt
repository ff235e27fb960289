package unnamed

import android.content.Context
import com.blankj.utilcode.util.PermissionUtils

/**
 * Asks for runtime permissions. What is granted already goes straight to onGranted; otherwise the
 * system asks the user (with [permissionDesc] shown first when a rationale is wanted), and onDenied
 * gets the permissions that were refused.
 */
object PermissionHelper {
    @JvmStatic
    fun hasPermissions(permissions: List<String>): Boolean =
        permissions.isEmpty() || PermissionUtils.isGranted(*permissions.toTypedArray())

    @JvmStatic
    fun isGranted(permissions: List<String>): Boolean = hasPermissions(permissions)

    @JvmStatic
    @JvmOverloads
    fun requestPermissions(
        context: Context?,
        permissions: List<String>,
        permissionDesc: String?,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean = false,
    ) {
        if (hasPermissions(permissions)) {
            onGranted()
            return
        }
        if (needShowRationale && !permissionDesc.isNullOrEmpty()) ToastUtils2.show(permissionDesc, context)
        PermissionUtils.permission(*permissions.toTypedArray())
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) {
                    // what is refused comes to onDenied, which the library calls after this one
                    if (hasPermissions(permissions)) onGranted()
                }

                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    onDenied((deniedForever + denied).distinct())
                }
            })
            .request()
    }

    /** As above; [onResult] then also hears whether the permissions were granted. */
    @JvmStatic
    fun requestPermissions(
        context: Context?,
        permissions: List<String>,
        permissionDesc: String?,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean,
        onResult: (Boolean) -> Unit,
    ) = requestPermissions(context, permissions, permissionDesc, { onGranted(); onResult(true) },
        { onDenied(it); onResult(false) }, needShowRationale)

    @JvmStatic
    @JvmOverloads
    fun requestPermission(
        context: Context?,
        permissions: List<String>,
        permissionDesc: String?,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean = false,
    ) = requestPermissions(context, permissions, permissionDesc, onGranted, onDenied, needShowRationale)

    @JvmStatic
    @JvmOverloads
    fun request(
        context: Context?,
        permissions: List<String>,
        permissionDesc: String?,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean = false,
    ) = requestPermissions(context, permissions, permissionDesc, onGranted, onDenied, needShowRationale)

    @JvmStatic
    @JvmOverloads
    fun authPermission(
        context: Context?,
        permissions: List<String>,
        permissionDesc: String?,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean = false,
    ) = requestPermissions(context, permissions, permissionDesc, onGranted, onDenied, needShowRationale)
}

/** Builds permission lists. */
object Permissions {
    @JvmStatic
    fun of(vararg permissions: String): List<String> = permissions.toList()
}

/** Hears how the permission prompt at launch went: a status code, or that the user left it. */
interface PermissionListener {
    fun onStatus(status: Int)

    fun onCancel()
}
