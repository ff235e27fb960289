package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes image files to bitmaps. */
object BitmapDecoder {

    /** Null when the file can't be decoded. Samples down on decode, then scales to width x height. */
    @JvmStatic
    fun decodeBitmap(path: String, width: Int, height: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || width <= 0 || height <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = BitmapFactory.decodeFile(path, options) ?: return null
        if (decoded.width == width && decoded.height == height) return decoded
        val scaled = Bitmap.createScaledBitmap(decoded, width, height, true)
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }

    /** The picture in the file at [path] at its own size (one that can be drawn on when [mutable]), or null. */
    @JvmStatic
    fun loadBitmap(path: String?, mutable: Boolean): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inMutable = mutable })
    }
}
