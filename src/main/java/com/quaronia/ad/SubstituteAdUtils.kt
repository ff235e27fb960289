package com.quaronia.ad

import android.content.ComponentName
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/**
 * Whether this install carries a substitute product: the special channels only show an ad and leave, and they run
 * only where the app declares that product's page.
 */
object SubstituteAdUtils {

    /** True when the app declares the activity named pageClass. */
    @JvmStatic
    fun isSubstitute(pageClass: String): Boolean {
        if (pageClass.isEmpty()) return false
        val app = Utils.getApp()
        return try {
            app.packageManager.getActivityInfo(ComponentName(app, pageClass), 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
