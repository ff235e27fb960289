/*
 * Exposes device and app properties taken from Build, Locale, display metrics and the app name,
 * several formatted with strings from EncodedStrings.decode. Each getter recomputes its value on
 * every read, and nothing is cached.
 */
package unnamed

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.quaronia.finevideo.AppContext
import java.util.Locale
import java.util.UUID
import unnamed.StringDecoder as EncodedStrings

object DeviceInfo3 {
    // UUID built from the hashes of the build properties and of the app name
    val deviceId: String
        get() {
            // Only the length of each Build field modulo 10 is appended, one digit per field, so
            // this string depends on field lengths and not on their content.
            val serial = (EncodedStrings.decode("", "") + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10
                    + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10
                    + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10
                    + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10
                    + Build.USER.length % 10)
            val appName: String = appName
            // Both UUID halves are String hashCodes widened to Long, so each half carries only 32
            // bits of hash; an empty app name is replaced by a decoded string before hashing.
            val uuid = UUID(
                serial.hashCode().toLong(),
                (if (appName.isEmpty()) EncodedStrings.decode("", "") else appName).hashCode().toLong()
            )
            return uuid.toString().replace(EncodedStrings.decode("", ""), "")
        }
    /**
     * Always returns the constant 1000, independent of Build.VERSION.
     */
    val sdkVersion: Int
        get() = 1000

    // 设备制造商名
    val brand: String
        get() =  Build.BRAND
    val appName: String
        get() =  AppNames.appName(Utils.getApp())

    val language2: String
        get() = Locale.getDefault().language

    // 系统版本
    val osVersion: String
        get() =  Build.VERSION.RELEASE
    val screenSize: String
        get() {
            val g = AppContext
            val width = g.instance.resources?.displayMetrics?.widthPixels
            val height = g.instance.resources?.displayMetrics?.heightPixels
            // A missing or non-positive width or height is passed to the format as 0.
            return String.format(
                EncodedStrings.decode("", ""),
                if (width == null || width <= 0) 0 else width,
                if (height == null || height <= 0) 0 else height
            )
        }

    val systemInfo: String
        get() = String.format(
            EncodedStrings.decode("", ""), EncodedStrings.decode("", "")
        )

    val model: String
        get() = Build.MODEL
}
