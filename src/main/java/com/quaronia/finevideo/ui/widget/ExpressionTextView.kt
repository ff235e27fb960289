package com.quaronia.finevideo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView

/**
 * The meme text laid over a picture: the user drags it within its parent (its position is its translation), taps it to
 * edit it, picks its font weight, its outline colour and its background. A dashed box marks it while editing; it is off
 * while the picture is exported.
 */
class ExpressionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var drawBox = true
    private var drawStroke = false
    private var strokeColor = Color.BLACK
    private var textClickListener: View.OnClickListener? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.WHITE
        pathEffect = DashPathEffect(floatArrayOf(10f, 6f), 0f)
    }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    fun isDrawBox(): Boolean = drawBox

    fun setDrawBox(draw: Boolean) {
        drawBox = draw
        invalidate()
    }

    fun setDrawStroke(draw: Boolean) {
        drawStroke = draw
        invalidate()
    }

    /** Outlines the text in [color]. */
    fun setStrokeColor(color: Int) {
        strokeColor = color
        drawStroke = true
        invalidate()
    }

    fun setDefaultTextFont(bold: Boolean) {
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** Fills the text's box with [color] (#rrggbb), or clears it when [none]. */
    fun setTextBackground(color: String?, none: Boolean) {
        setBackgroundColor(if (none || color.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(color))
    }

    fun setTextClickListener(listener: View.OnClickListener?) {
        textClickListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (drawStroke) {
            val fill = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6f
            setTextColor(strokeColor)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(fill)
        }
        super.onDraw(canvas)
        if (drawBox) canvas.drawRect(1f, 1f, width - 1f, height - 1f, boxPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true
                    moveBy(dx, dy)
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> if (!moved) textClickListener?.onClick(this)
        }
        return true
    }

    /** Moves the text by ([dx], [dy]), keeping it inside its parent. */
    fun moveBy(dx: Float, dy: Float) {
        val parent = parent as? View
        val maxX = ((parent?.width ?: 0) - width).coerceAtLeast(0).toFloat()
        val maxY = ((parent?.height ?: 0) - height).coerceAtLeast(0).toFloat()
        translationX = (translationX + dx).coerceIn(0f, maxX)
        translationY = (translationY + dy).coerceIn(0f, maxY)
    }
}
