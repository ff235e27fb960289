package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView

/**
 * An element placed on a sticker canvas ([ElementContainerView]): its view sits at the canvas centre moved by
 * ([getTranslateX], [getTranslateY]), sized [getRealWidth] x [getRealHeight] times [getScale] and turned by
 * [getRotate] degrees.
 */
abstract class BaseElement(val context: Context, val type: String) : Cloneable {
    private var startPadding = 0
    private var endPadding = 0
    private var realWidth = 0f
    private var realHeight = 0f
    private var translateX = 0f
    private var translateY = 0f
    private var scale = 1f
    private var rotate = 0f
    private var elementAlpha = 1f
    private var elementView: View? = null
    private var imageView: ImageView? = null
    private var containerView: ElementContainerView? = null

    /** The view that shows the element. */
    protected abstract fun createElementView(): View

    /** The picture the element shows, if any. */
    open fun getBitmap(): Bitmap? = null

    fun getStartPadding() = startPadding
    fun setStartPadding(padding: Int) { startPadding = padding }
    fun getEndPadding() = endPadding
    fun setEndPadding(padding: Int) { endPadding = padding }
    fun getRealWidth() = realWidth
    fun setRealWidth(width: Int) { realWidth = width.toFloat() }
    fun getRealHeight() = realHeight
    fun setRealHeight(height: Int) { realHeight = height.toFloat() }
    fun getTranslateX() = translateX
    fun getTranslateY() = translateY
    fun getScale() = scale
    fun setScale(value: Float) { scale = value }
    fun getRotate() = rotate
    fun setRotate(value: Float) { rotate = value }
    fun getElementAlpha() = elementAlpha
    fun getElementView() = elementView
    fun getImageView() = imageView
    fun setImageView(view: ImageView?) { imageView = view }
    fun getContainerView() = containerView

    /** Moves the element by ([dx], [dy]) pixels. */
    fun translate(dx: Float, dy: Float) {
        translateX += dx
        translateY += dy
        updateDecorationLayout()
    }

    /** The canvas's rect, or null before the element is on one. */
    fun getParentRect(): Rect? = containerView?.let { Rect(0, 0, it.width, it.height) }

    /** The element's unrotated rect on the canvas. */
    fun getContentRect(): Rect {
        val parent = getParentRect() ?: Rect()
        val halfWidth = realWidth * scale / 2
        val halfHeight = realHeight * scale / 2
        val cx = parent.exactCenterX() + translateX
        val cy = parent.exactCenterY() + translateY
        return Rect((cx - halfWidth).toInt(), (cy - halfHeight).toInt(), (cx + halfWidth).toInt(), (cy + halfHeight).toInt())
    }

    /** The x of a view [viewWidth] wide centred at the element's place. */
    fun computeViewX(translateX: Float, viewWidth: Int): Float = (getParentRect()?.exactCenterX() ?: 0f) + translateX - viewWidth / 2f

    /** The y of a view [viewHeight] tall centred at the element's place. */
    fun computeViewY(translateY: Float, viewHeight: Int): Float = (getParentRect()?.exactCenterY() ?: 0f) + translateY - viewHeight / 2f

    /** Puts the element's view where the element is. */
    open fun updateDecorationLayout() {
        val view = elementView ?: return
        val params = view.layoutParams ?: return
        params.width = (realWidth * scale).toInt()
        params.height = (realHeight * scale).toInt()
        view.layoutParams = params
        view.x = computeViewX(translateX, params.width)
        view.y = computeViewY(translateY, params.height)
        view.rotation = rotate
        view.alpha = elementAlpha
    }

    /** Adds the element's view to [container]. */
    open fun attachToContainer(container: ElementContainerView?, selected: Boolean) {
        containerView = container
        val view = elementView ?: createElementView().also { elementView = it }
        if (view.layoutParams == null) {
            view.layoutParams = FrameLayout.LayoutParams(
                if (realWidth > 0) realWidth.toInt() else FrameLayout.LayoutParams.WRAP_CONTENT,
                if (realHeight > 0) realHeight.toInt() else FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
        if (view.parent == null) container?.addView(view)
        if (realWidth > 0 && realHeight > 0) updateDecorationLayout()
    }

    open fun show() {
        elementView?.visibility = View.VISIBLE
    }

    /** Shows what marks the element as selected. */
    open fun showDecoration() {
        updateDecorationLayout()
    }

    /** Hides what marks the element as selected. */
    open fun hideDecoration() {}

    /** The area a touch must fall in to reach the element. */
    open fun getTouchBounds(): Rect = getContentRect()

    /** Takes the element's views off the canvas. */
    open fun removeDecoration() {
        containerView?.removeView(elementView)
        containerView?.removeView(imageView)
        containerView = null
    }

    /** Whether ([x], [y]) lies in [rect]. */
    fun isInRect(x: Float, y: Float, rect: Rect) = rect.contains(x.toInt(), y.toInt())

    public override fun clone(): Any = super.clone()

    companion object {
        private const val MAX_SCALE = 4f
        private const val SNAP_DEGREES = 5f

        @JvmStatic
        fun getMaxScale() = MAX_SCALE

        /** [degrees] brought into [0, 360), snapped to a right angle when within a few degrees of one. */
        @JvmStatic
        fun adjustRotate(degrees: Float): Float {
            val normal = ((degrees % 360f) + 360f) % 360f
            val nearest = Math.round(normal / 90f) * 90f
            return if (Math.abs(normal - nearest) <= SNAP_DEGREES) nearest % 360f else normal
        }
    }
}
