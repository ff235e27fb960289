/*
 * Starts the feedback activity by class name within the calling activity's package, with no
 * compile-time reference to it.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/** Opens the feedback screen. */
object FeedbackLauncher {
    private const val FEEDBACK_ACTIVITY = "com.quaronia.finevideo.ui.activity.FeedbackActivity"

    @JvmStatic
    fun launch(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, FEEDBACK_ACTIVITY))
    }
}
