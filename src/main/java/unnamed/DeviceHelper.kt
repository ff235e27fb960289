package unnamed

import android.content.Context
import android.os.Build

object DeviceHelper {
    /** The device in one line: maker, model, Android version and API level. */
    @JvmStatic
    fun getDeviceInfo(context: Context?): String =
        "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
