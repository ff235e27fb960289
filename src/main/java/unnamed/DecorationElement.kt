/*
 * An abstract sticker element that draws a frame with four corner handles and a bottom toolbar
 * strip around its content. After attachToContainer posts to the element view, the measured size
 * fills realWidth and realHeight when they are still unset, an ImageView is ensured, marginParams
 * is built from that size, and a DecorationView is created and added to the container.
 * updateDecorationLayout then sizes and places that view from scale, translation, rotation and
 * alpha. Touch hit-tests build rectangles from expandedBounds, and scaleAndRotate turns a drag
 * point into scale and rotation. decorationView stays null until the posted block runs, so layout
 * and visibility calls made before then have no effect.
 */
package unnamed

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.finevideo.ui.widget.stickerview.DecorationView
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView

abstract class DecorationElement(
    val viewContext: Context,
    val stickerType: String
) : BaseElement(viewContext, stickerType) {
    companion object {
        const val TAG = "DecorationElement"
        // 把手大小的默认值
        var handleSize = SizeUtils.dp2px(24f)
        /**
         * Span that middleBounds uses to decide how wide the bottom toolbar strip is.
         */
        var minSpan = SizeUtils.dp2px(134f)
        /**
         * Height of the toolbar strip that middleBounds places along the bottom edge.
         */
        var toolbarHeight = SizeUtils.dp2px(66f)
        /**
         * Used for both padding and margins; at 0, expandedBounds matches the content rect and
         * marginParams has no margins.
         */
        private var defaultMargin = 0
    }

    // 装饰View
    var decorationView: DecorationView? = null

    /**
     * Replaced in attachToContainer; its width holds the real width from attach time and is
     * multiplied by the scale during layout.
     */
    var marginParams = ViewGroup.MarginLayoutParams(0, 0)

    // 是否被选中
    var isSelected = false

    init {
        setStartPadding(defaultMargin)
        setEndPadding(defaultMargin)
    }

    /**
     * The 0x0 layout params are placeholders until updateDecorationLayout sets the real size;
     * showEdit carries the selected state into the bound view.
     */
    fun createDecorationView(showEdit: Boolean): DecorationView {
        // 创建一个装饰View
        val decorationView = DecorationView(viewContext)
        decorationView.bindElement(this, showEdit)
        val layoutParams = FrameLayout.LayoutParams(0, 0)
        decorationView.layoutParams = layoutParams
        return decorationView
    }

    override fun updateDecorationLayout() {
        super.updateDecorationLayout()

        val decorationView = decorationView
        if (decorationView != null && decorationView.layoutParams != null) {
            val decorationLayoutParams = decorationView.layoutParams as FrameLayout.LayoutParams

            // Width is one handle on each side plus the scaled content and the margins; with
            // handleSize 72, width 200, scale 1.5 and zero margins it is 144 + 300 = 444. Height
            // reads getRealHeight() each time, while width uses the width stored in marginParams.
            decorationLayoutParams.width =
                (2 * handleSize + marginParams.width * getScale() + marginParams.leftMargin + marginParams.rightMargin).toInt()
            decorationLayoutParams.height =
                (2 * handleSize + getRealHeight() * getScale() + marginParams.topMargin + marginParams.bottomMargin).toInt()

            decorationView.run {
                // Position is derived from the translation and the size just computed, so the size
                // must be set before x and y.
                x = this@DecorationElement.computeViewX(
                    this@DecorationElement.getTranslateX(), decorationLayoutParams.width
                )
                y = this@DecorationElement.computeViewY(
                    this@DecorationElement.getTranslateY(), decorationLayoutParams.height
                )
                layoutParams = decorationLayoutParams
                // 将DecorationView旋转
                rotation = this@DecorationElement.getRotate()
                alpha = this@DecorationElement.getElementAlpha()
                bringToFront()
            }
            // The element view is shown only once its decoration has been laid out.
            if (getElementView()?.visibility == View.INVISIBLE) {
                getElementView()!!.visibility = View.VISIBLE
            }
        }

    }

    /**
     * isSelected is recorded before delegating, and the posted block runs after the view has been
     * laid out, so measured sizes are available there.
     */
    override fun attachToContainer(container: ElementContainerView?, selected: Boolean) {
        isSelected = selected
        super.attachToContainer(container, selected)
        getElementView()?.post {
            // 获取宽高
            if (getRealWidth() == 0f) {
                setRealWidth(getElementView()?.measuredWidth ?: 0)
            }
            if (getRealHeight() == 0f) {
                setRealHeight(getElementView()?.measuredHeight ?: 0)
            }
            ensureImageView()
            marginParams = ViewGroup.MarginLayoutParams(
                getRealWidth().toInt(), getRealHeight().toInt()
            ).apply {
                leftMargin = defaultMargin
                topMargin = defaultMargin
                rightMargin = defaultMargin
                bottomMargin = defaultMargin
            }
            // decorationView is assigned only here, so it stays null until this posted block runs.
            decorationView = createDecorationView(selected)
            getContainerView()?.addView(decorationView)
        }
    }

    /**
     * Affects only the decoration frame, not the element view.
     */
    override fun show() {
        decorationView?.let {
            it.visibility = View.VISIBLE
        }
    }

    override fun showDecoration() {
        super.showDecoration()
        decorationView?.visibility = View.VISIBLE
        getImageView()?.visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the frame and image take no layout space while hidden.
     */
    override fun hideDecoration() {
        super.hideDecoration()
        decorationView?.visibility = View.GONE
        getImageView()?.visibility = View.GONE
    }

    /**
     * Grows expandedBounds by half a handle on every side so the corner handles, which straddle
     * the corners, fall inside; with handleSize 72 that is 36 pixels per side.
     */
    override fun getTouchBounds(): Rect {
        val rect = expandedBounds()
        return Rect(
            rect.left - handleSize / 2, rect.top - handleSize / 2,
            rect.right + handleSize / 2, rect.bottom + handleSize / 2
        )
    }

    override fun removeDecoration() {
        getContainerView()?.removeView(decorationView)
        super.removeDecoration()
    }

    /**
     * Each handle rect is a handleSize square centered on one corner of expandedBounds; this one
     * sits on the top-left corner and the next on the top-right.
     */
    fun leftHandleBounds(): Rect {
        val rect = expandedBounds()
        return Rect(
            rect.left - handleSize / 2, rect.top - handleSize / 2,
            rect.left + handleSize / 2, rect.top + handleSize / 2
        )
    }

    fun rightHandleBounds(): Rect {
        val rect = expandedBounds()
        return Rect(
            rect.right - handleSize / 2, rect.top - handleSize / 2,
            rect.right + handleSize / 2, rect.top + handleSize / 2
        )
    }

    fun bottomLeftHandleBounds(): Rect {
        val rect = expandedBounds()
        return Rect(
            rect.left - handleSize / 2, rect.bottom - handleSize / 2,
            rect.left + handleSize / 2, rect.bottom + handleSize / 2
        )
    }

    fun bottomRightHandleBounds(): Rect {
        val rect = expandedBounds()
        return Rect(
            rect.right - handleSize / 2, rect.bottom - handleSize / 2,
            rect.right + handleSize / 2, rect.bottom + handleSize / 2
        )
    }

    /**
     * Start padding widens the left and top edges, end padding widens the right and bottom.
     */
    fun expandedBounds(): Rect {
        val rect = getContentRect()
        return Rect(
            rect.left - getStartPadding(), rect.top - getStartPadding(),
            rect.right + getEndPadding(), rect.bottom + getEndPadding()
        )
    }

    /**
     * Centers a realWidth by realHeight box on the parent's center shifted by the translation,
     * with no scale applied; when there is no parent rect the center is taken as 0.
     */
    fun scaledBounds(): Rect {
        val centerX = getParentRect()?.centerX()?.toFloat() ?: 0f
        val centerY = getParentRect()?.centerY()?.toFloat() ?: 0f
        val width = getRealWidth()
        val height = getRealHeight()
        val tmpRect = Rect(
            (getTranslateX() + centerX - width / 2).toInt(),
            (getTranslateY() + centerY - height / 2).toInt(),
            (centerX + getTranslateX() + width / 2).toInt(),
            (centerY + getTranslateY() + height / 2).toInt()
        )
        return Rect(
            tmpRect.left - getStartPadding(), tmpRect.top - getStartPadding(),
            tmpRect.right + getEndPadding(), tmpRect.bottom + getEndPadding()
        )
    }

    /**
     * First insets each side by half of minSpan, then picks the strip width. With minSpan 400:
     * full width 1500 gives 1100, which lies between 800 and 1200 and is kept; full width 2000
     * gives 1600, over 1200, so the inset becomes 2000/3 = 666, leaving a 668-wide strip.
     */
    fun middleBounds(): Rect {
        val rect = expandedBounds()
        var cx1 = rect.left + minSpan / 2
        var cx2 = rect.right - minSpan / 2
        val width = cx2 - cx1
        val fullWidth = rect.right - rect.left
        when {
            width < minSpan * 2 -> {
                cx1 = rect.left + fullWidth / 5
                cx2 = rect.right - fullWidth / 5
            }
            width > minSpan * 3 -> {
                cx1 = rect.left + fullWidth / 3
                cx2 = rect.right - fullWidth / 3
            }
        }
        // The strip is toolbarHeight tall and ends at the bottom edge.
        return Rect(cx1, rect.bottom - toolbarHeight, cx2, rect.bottom)
    }

    fun isInLeftHandle(motionEventX: Float, motionEventY: Float) =
        isInRect(motionEventX, motionEventY, leftHandleBounds())

    fun isInRightHandle(motionEventX: Float, motionEventY: Float) =
        isInRect(motionEventX, motionEventY, rightHandleBounds())

    fun isInBottomLeft(motionEventX: Float, motionEventY: Float) =
        isInRect(motionEventX, motionEventY, bottomLeftHandleBounds())

    /**
     * The bottom handle is the middle toolbar strip, not a corner square.
     */
    fun isInBottomHandle(motionEventX: Float, motionEventY: Float) =
        isInRect(motionEventX, motionEventY, middleBounds())

    fun isInBottomRight(motionEventX: Float, motionEventY: Float) =
        isInRect(motionEventX, motionEventY, bottomRightHandleBounds())

    /**
     * Set by markDirty and reveal.
     */
    var touched = false

    fun markDirty() {
        touched = true
    }

    fun reveal() {
        decorationView?.visibility = View.VISIBLE
        markDirty()
    }

    fun adjustScale(x: Float, y: Float) {
        scaleAndRotate(x, y)
    }

    // 根据触点相对中心的位置缩放并旋转
    fun scaleAndRotate(x: Float, y: Float) {
        // Scale is the distance from the touch to the box center divided by the half diagonal. For
        // a 200x100 box the half diagonal is about 111.8, so a touch 223.6 away gives 2.0, which
        // is then clamped to the range 0.3 to getMaxScale(). Rotation is the reference corner
        // angle minus the touch angle, both from atan2(x, y), so a touch in the bottom-right
        // corner direction gives 0 before adjustRotate.
        val rect = scaledBounds()
        val centerX = rect.width() / 2f
        val centerY = rect.height() / 2f
        val result = PointF.length(x - rect.centerX(), y - rect.centerY()) / PointF.length(centerX, centerY)
        setScale(result)
        setScale(if (getScale() < 0.3f) 0.3f else getScale())
        setScale(if (getScale() > BaseElement.getMaxScale()) BaseElement.getMaxScale() else getScale())
        val degree = Math.toDegrees(
            Math.atan2(
                centerX.toDouble(),
                centerY.toDouble()
            ) - Math.atan2((x - rect.centerX()).toDouble(), (y - rect.centerY()).toDouble())
        ).toFloat()
        setRotate(degree)
        setRotate(BaseElement.adjustRotate(getRotate()))
    }

    /**
     * The ImageView is created and added only once, filling its parent, but its bitmap is reset on
     * every call.
     */
    fun ensureImageView() {
        if (getImageView() == null) {
            setImageView(ImageView(viewContext)) // 创建ImageView
            getImageView()?.scaleType = ImageView.ScaleType.CENTER_CROP // 居中并填充模式
            getImageView()?.layoutParams = FrameLayout.LayoutParams(-1, -1) // 宽高为父控件宽高
            // With no container the comparison is null != -1, which is true, and the add below is
            // skipped as well.
            val hasThis = getContainerView()?.indexOfChild(getImageView()!!) != -1
            if (getContainerView() != null && !hasThis) {
                getContainerView()?.addView(getImageView()!!)
            }
        }
        getImageView()?.setImageBitmap(getBitmap())
    }

    /**
     * Widens clone to public so code outside the class can copy elements; the copy comes from the
     * superclass.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
