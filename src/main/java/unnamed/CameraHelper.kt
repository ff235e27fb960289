package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.IOException

/** Takes a photo with the system camera into a file of the app. */
object CameraHelper {
    /** A new empty file for a photo in the app's pictures folder, or null when none can be made. */
    @JvmStatic
    fun createPhotoFile(): File? {
        val dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: Utils.getApp().filesDir
        return try {
            dir.mkdirs()
            File.createTempFile("IMG_${System.currentTimeMillis()}_", ".jpg", dir)
        } catch (e: IOException) {
            AppLogger.error("CameraHelper", "cannot create photo file", e)
            null
        }
    }

    /** Opens the camera to write its picture into [file]; the result comes back under [requestCode]. */
    @JvmStatic
    fun openCamera(activity: Activity, file: File, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            AppLogger.warn("CameraHelper", "no camera app")
        }
    }
}
