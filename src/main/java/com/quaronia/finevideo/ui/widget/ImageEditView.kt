package com.quaronia.finevideo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quaronia.finevideo.R

/**
 * The image template editor's canvas: the template's picture (or the photo picked in its place) under a colour filter
 * of adjustable strength, with the texts, stickers and brush strokes added on it. Everything is kept in the picture's
 * own pixels, so [export] gives the result at the picture's size. A touch drags the element under it, or draws while
 * the brush is on.
 */
class ImageEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** A text or a sticker, centred at ([x], [y]) of the picture. */
    class Element(val text: String?, val sticker: Bitmap?, var x: Float, var y: Float)

    val elements = ArrayList<Element>()
    val strokes = ArrayList<Path>()
    var picture: Bitmap? = null
        private set

    /** The filter in use: 0 is none, else an index of [FILTERS]. */
    var filterIndex = 0
        private set

    /** The filter's strength, 0..100. */
    var intensity = 100
        private set

    var brushing = false
        private set

    private var dragged: Element? = null
    private val picturePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }
    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED; style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND
    }

    /** Shows the picture at [path] in place of the current one; false when it can't be read. */
    fun setPicture(path: String): Boolean {
        picture = BitmapFactory.decodeFile(path) ?: return false
        requestLayout()
        invalidate()
        return true
    }

    fun addText() {
        val picture = picture ?: return
        elements.add(Element(context.getString(R.string.text_input_words), null, picture.width / 2f, picture.height * (0.5f + 0.1f * (elements.size % 4))))
        invalidate()
    }

    fun addSticker() {
        val picture = picture ?: return
        val sticker = BitmapFactory.decodeResource(resources, R.drawable.ic_image_edit_sticker)
        elements.add(Element(null, sticker, picture.width / 2f, picture.height / 3f))
        invalidate()
    }

    /** Takes the next filter in turn, or none when [reset]. */
    fun applyFilter(reset: Boolean) {
        filterIndex = if (reset) 0 else (filterIndex + 1) % FILTERS.size
        updateFilter()
    }

    /** Changes the filter's strength by [delta] (up when [isAdd], else down), within 0..100. */
    fun adjustProgress(delta: Int, isAdd: Boolean) {
        intensity = (intensity + if (isAdd) delta else -delta).coerceIn(0, 100)
        updateFilter()
    }

    /** Turns the brush on, or off when it is on. */
    fun addBrush() {
        brushing = !brushing
    }

    private fun updateFilter() {
        val target = FILTERS[filterIndex]
        val values = ColorMatrix().array.mapIndexed { i, identity -> identity + (target[i] - identity) * intensity / 100f }
        picturePaint.colorFilter = if (filterIndex == 0) null else ColorMatrixColorFilter(values.toFloatArray())
        invalidate()
    }

    /** The edited picture at its own size, or null before a picture is shown. */
    fun export(): Bitmap? = picture?.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).also { result -> render(Canvas(result)) } }

    private fun render(canvas: Canvas) {
        val picture = picture ?: return
        canvas.drawBitmap(picture, 0f, 0f, picturePaint)
        brushPaint.strokeWidth = picture.width / 60f
        strokes.forEach { canvas.drawPath(it, brushPaint) }
        textPaint.textSize = picture.width / 10f
        elements.forEach { element ->
            element.sticker?.let { canvas.drawBitmap(it, null, bounds(element, picture), null) }
            element.text?.let { canvas.drawText(it, element.x, element.y, textPaint) }
        }
    }

    /** Where [element] stands on [picture]: a sticker takes a quarter of its width. */
    private fun bounds(element: Element, picture: Bitmap): RectF {
        val half = if (element.sticker != null) picture.width / 8f else picture.width / 5f
        return RectF(element.x - half, element.y - half, element.x + half, element.y + half)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val picture = picture
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (picture == null || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val scale = minOf(width / picture.width.toFloat(), height / picture.height.toFloat())
        setMeasuredDimension((picture.width * scale).toInt(), (picture.height * scale).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val picture = picture ?: return
        canvas.save()
        canvas.scale(width / picture.width.toFloat(), height / picture.height.toFloat())
        render(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val picture = picture ?: return false
        if (width == 0 || height == 0) return false
        val x = event.x * picture.width / width
        val y = event.y * picture.height / height
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (brushing) {
                strokes.add(Path().apply { moveTo(x, y) })
            } else {
                dragged = elements.lastOrNull { bounds(it, picture).contains(x, y) }
            }
            MotionEvent.ACTION_MOVE -> if (brushing) {
                strokes.lastOrNull()?.lineTo(x, y)
            } else {
                dragged?.let { it.x = x; it.y = y }
            }
            else -> dragged = null
        }
        invalidate()
        return true
    }

    companion object {
        /** The filters in turn: none, grey, sepia, warm. */
        private val FILTERS: List<FloatArray> = listOf(
            ColorMatrix().array,
            ColorMatrix().apply { setSaturation(0f) }.array,
            floatArrayOf(0.393f, 0.769f, 0.189f, 0f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0f, 0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
            floatArrayOf(1.2f, 0f, 0f, 0f, 10f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        )
    }
}
