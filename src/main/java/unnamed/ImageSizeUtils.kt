package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.Utils

/** Image sizes read without decoding the pixels, as [width, height]; and a bitmap resize. */
object ImageSizeUtils {

    /** Size of an image file; [0, 0] when it can't be read. */
    @JvmStatic
    fun getImageSize(path: String): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    /** Size of a drawable resource as the device decodes it (scaled for its density). */
    @JvmStatic
    fun getImageSize(@DrawableRes resId: Int): IntArray = decodeResourceBounds(resId, true)

    /** Size of a drawable resource as stored, with no density scaling. */
    @JvmStatic
    fun getRawSize(@DrawableRes resId: Int): IntArray = decodeResourceBounds(resId, false)

    private fun decodeResourceBounds(resId: Int, scaled: Boolean): IntArray {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inScaled = scaled
        }
        BitmapFactory.decodeResource(Utils.getApp().resources, resId, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    /** [bitmap] scaled to width x height; the source is recycled when [recycleSource] is set. */
    @JvmStatic
    fun resize(bitmap: Bitmap, width: Int, height: Int, recycleSource: Boolean): Bitmap {
        val result = Bitmap.createScaledBitmap(bitmap, width, height, true)
        if (recycleSource && result !== bitmap) bitmap.recycle()
        return result
    }
}
