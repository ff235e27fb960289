package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activities that registered, without holding them alive. */
object ActivityRegistry {
    private val activities = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun register(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }
}
