package com.quaronia.substitute.common.permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.quaronia.substitute.R

/**
 * Tells the user, before the system asks, what a permission is for; [show]'s callback runs when the user goes on.
 */
object PermissionPreTipsDialog {

    @JvmStatic
    @JvmOverloads
    fun show(activity: Activity, message: String = activity.getString(R.string.substitute_permission_pre_tips), onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.substitute_permission_pre_tips_confirm) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .show()
    }
}
