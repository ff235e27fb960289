/*
 * Keeps one matrix from bitmap pixels to view pixels and sets it as the image matrix after each
 * change. A new bitmap or a new size resets it to cover the view, a pinch post-scales it around
 * the fingers' focus, and a one-finger drag post-translates it. Saving draws the bitmap through
 * that same matrix onto a canvas scaled from the view's size to the requested one, so the file
 * holds what the view shows.
 */
package com.quaronia.finevideo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import com.quaronia.finevideo.utils.FileUtils
import java.io.File

/**
 * A picture the user moves with one finger and zooms with two, filling the view at first. [saveClippedImage] saves
 * what the view shows, at the size asked for.
 */
open class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val drawMatrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            drawMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = drawMatrix
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Posted because the view may not be laid out yet; fill ignores a zero size, and
        // onSizeChanged fits the picture again once a size arrives.
        if (bm != null) post { fill(bm.width, bm.height) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        drawable?.let { fill(it.intrinsicWidth, it.intrinsicHeight) }
    }

    /** Scales a [bw]×[bh] picture to cover the view, centred. */
    private fun fill(bw: Int, bh: Int) {
        if (bw <= 0 || bh <= 0 || width <= 0 || height <= 0) return
        // The larger ratio makes the picture cover both sides: a 1000×1000 bitmap in a 1080×1920
        // view gets 1.92, becomes 1920×1920 and is shifted left by 420, so the overflow is cut
        // evenly.
        val scale = Math.max(width.toFloat() / bw, height.toFloat() / bh)
        drawMatrix.reset()
        drawMatrix.postScale(scale, scale)
        drawMatrix.postTranslate((width - bw * scale) / 2f, (height - bh * scale) / 2f)
        imageMatrix = drawMatrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Panning waits while a pinch is in progress, so the two gestures don't fight over the
            // matrix.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                drawMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = drawMatrix
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When one of two fingers lifts, the start point moves to the finger that stays
                // (index 1 if index 0 lifted), so the next move does not make the picture leap.
                lastX = event.getX(if (event.actionIndex == 0) 1 else 0)
                lastY = event.getY(if (event.actionIndex == 0) 1 else 0)
            }
        }
        return true
    }

    /** Draws [bitmap] as the view shows it into a [width]×[height] picture, saves it as PNG and hands [onSaved] its path. */
    fun saveClippedImage(bitmap: Bitmap, width: Int, height: Int, onSaved: (String) -> Unit) {
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // Maps view coordinates to the output size: a 1080×1920 view saved at 540×960 is scaled by
        // 0.5 on both axes before the matrix applies.
        if (this.width > 0 && this.height > 0) canvas.scale(width.toFloat() / this.width, height.toFloat() / this.height)
        canvas.drawBitmap(bitmap, drawMatrix, null)
        val path = FileUtils.getTempDir() + File.separator + System.currentTimeMillis() + ".png"
        FileUtils.saveBitmap(out, path)
        out.recycle()
        onSaved(path)
    }
}
