package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/** Notification set-up of the device. */
class DeviceInfo2(private val context: Context) {
    /** Creates (or updates) the notification channel [id]; needs Android O or later, else does nothing. */
    fun createChannel(id: String, name: String, importance: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.createNotificationChannel(NotificationChannel(id, name, importance))
    }
}
