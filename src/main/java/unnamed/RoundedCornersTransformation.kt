package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Rounds the corners of a bitmap by [radius] pixels; [setCorners] picks which corners are rounded
 * (all by default). A Glide transformation for bitmaps, also usable inside WebpDrawableTransformation.
 */
open class RoundedCornersTransformation(context: Context?, private val radius: Float) : BitmapTransformation() {

    constructor(context: Context?, radius: Int) : this(context, radius.toFloat())

    private var topLeft = true
    private var topRight = true
    private var bottomLeft = true
    private var bottomRight = true

    fun setCorners(topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) {
        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomLeft = bottomLeft
        this.bottomRight = bottomRight
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // square off the corners that stay sharp
        if (!topLeft) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (!topRight) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!bottomLeft) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!bottomRight) canvas.drawRect(w - radius, h - radius, w, h, paint)
        canvas.setBitmap(null)
        return result
    }

    private fun cornerMask(): Int =
        (if (topLeft) 1 else 0) or (if (topRight) 2 else 0) or (if (bottomLeft) 4 else 0) or (if (bottomRight) 8 else 0)

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.cornerMask() == cornerMask()

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode() * 17 + cornerMask()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerMask()).array())
    }

    companion object {
        private const val ID = "unnamed.RoundedCornersTransformation"
    }
}
