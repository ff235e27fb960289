/*
 * Glide bitmap transformations for the image loaders. BorderTransform centre-crops the input to a
 * square, paints it as a circle through a bitmap shader, then strokes an optional ring on top;
 * VefaultAvatarTransform is that circle with a zero-width border, and NoopTransform hands the
 * input back unchanged. Each class builds its cache key, equals and hashCode from its constructor
 * values, so requests with different values get separate cache entries.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops a bitmap to a circle and rings it with a border [borderWidth] dp wide in [borderColor]
 * (the avatar outline of the image loaders).
 */
open class BorderTransform(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The square side is the shorter edge; for a 200×100 input, size is 100.
        val size = minOf(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        // Keeps the corners outside the circle transparent.
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(android.graphics.Matrix().apply {
            // Shifts the source so the square's centre is painted: for 200×100 the translate is
            // (-50, 0), so columns 50 to 149 fill the circle.
            setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
        })
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        val stroke = borderWidth.dpToPx().toFloat()
        // A zero width, as in VefaultAvatarTransform, skips the ring.
        if (stroke > 0f) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = stroke
                color = borderColor
            }
            // A stroke is centred on its path, so the radius is shrunk by half the width to keep
            // the ring inside the bitmap: size 100 with stroke 4 draws at radius 48, covering 46
            // to 50.
            canvas.drawCircle(radius, radius, radius - stroke / 2f, border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$borderWidth$borderColor".toByteArray())
    }

    /**
     * The runtime class must match as well as the values.
     */
    override fun equals(other: Any?) = other is BorderTransform && other.javaClass == javaClass &&
        other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode() = ID.hashCode() * 31 + borderWidth.hashCode() * 17 + borderColor

    private companion object {
        const val ID = "unnamed.BorderTransform"
    }
}

/** The default avatar's shape: a circle crop without a border. */
class VefaultAvatarTransform : BorderTransform(0f, Color.TRANSPARENT)

/** Leaves the bitmap as it is; [value] only tells requests apart in the cache. */
class NoopTransform(private val value: Int = 0) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap = toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("unnamed.NoopTransform$value".toByteArray())
    }

    override fun equals(other: Any?) = other is NoopTransform && other.value == value

    override fun hashCode() = value + 31
}
