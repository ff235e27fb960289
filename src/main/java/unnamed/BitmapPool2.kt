package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

/**
 * Reuses bitmaps for the capture and compose helpers: [obtain] hands out a cleared bitmap of the
 * size and config asked for (a pooled one when there is one), [recycle] gives one back.
 */
object BitmapPool2 {
    private const val MAX_BYTES = 32L * 1024 * 1024
    private val pool = LruBitmapPool(MAX_BYTES)

    @JvmStatic
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = pool.get(width, height, config)

    @JvmStatic
    fun recycle(bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            pool.put(bitmap)
        }
    }
}
