/*
 * Draws a card background. A selected card gets a thin rounded outline around its bounds, and
 * every card gets a band along its bottom edge with rounded bottom corners. Both paths are rebuilt
 * in onBoundsChange and only painted in draw, so bounds must be set before the first draw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable

import com.quaronia.finevideo.AppContext

class RoundedBorderDrawable(isSelected: Boolean) : ShapeDrawable() {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPath = Path()
    private val isSelected: Boolean

    private var strokeInset = 0f
    private var strokeRect = RectF()
    private var bottomRect = RectF()
    private var fillPath = Path()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        this.isSelected = isSelected
        strokePaint.strokeWidth = STROKE_WIDTH
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setDither(true)

        // Half the stroke width is the inset that keeps the centred stroke inside the bounds; for
        // example, 1dp at density 2 is 2px, so the inset is 1px.
        strokeInset = strokePaint.getStrokeWidth() * 0.5f
        // 固定color
        strokePaint.setColor(SELECTED_COLOR)

        fillPaint.setColor(SELECTED_COLOR)
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        fillPaint.setDither(true)
    }

    override fun draw(canvas: Canvas) {
        if (isSelected) {
            canvas.drawPath(borderPath, strokePaint)
        } else {
            // isSelected never changes after construction, so an unselected instance fills the
            // band in UNSELECTED_COLOR on every draw and never draws the outline.
            fillPaint.setColor(UNSELECTED_COLOR)
        }

        canvas.drawPath(fillPath, fillPaint)
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // This is RectF.set(left, top, right, bottom), written as an indexed assignment and shrunk
        // by the inset on all four sides.
        strokeRect[bounds.left + strokeInset, bounds.top + strokeInset, bounds.right - strokeInset] =
            bounds.bottom - strokeInset
        borderPath.reset()
        borderPath.addRoundRect(strokeRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW)

        // The band is 20dp tall; at density 3 that is 60px, so for bounds.bottom 300 it spans y
        // 240 to 300 across the full width, with no inset.
        val bottomRouterHeight: Float = DensityUtils.dpToPx(20, AppContext.instance).toFloat()
        bottomRect.set(
            bounds.left.toFloat(),
            bounds.bottom - bottomRouterHeight,
            bounds.right.toFloat(),
            bounds.bottom.toFloat()
        )
        fillPath.reset()
        fillPath.addRoundRect(bottomRect, CORNER_RADII, Path.Direction.CW)
    }

    companion object {
        val STROKE_WIDTH: Float = DensityUtils.dpToPx(1, AppContext.instance).toFloat()
        val CORNER_RADIUS: Float = DensityUtils.dpToPx(3, AppContext.instance).toFloat()
        val UNSELECTED_COLOR: Int = Color.parseColor(StringDecoder.decode("", ""))
        val SELECTED_COLOR: Int = Color.parseColor(StringDecoder.decode("", ""))
        /**
         * These are x/y radius pairs for the top-left, top-right, bottom-right and bottom-left
         * corners, so only the bottom corners are rounded.
         */
        val CORNER_RADII: FloatArray = floatArrayOf(
            0f, 0f, 0f, 0f, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
            CORNER_RADIUS
        )
    }
}
