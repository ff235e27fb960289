/*
 * Draws a page indicator with one filled dot per page, where the current page is a wider rounded
 * bar. onMeasure sets itemHeight, which onDraw uses for the bar height and the dot centre, so
 * drawing before the first measure gives zero-height shapes at y 0. onDraw lays items out from
 * left to right by adding to offsetX. It also keeps a small cache of child-view lookups by id.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zhpan.indicator.base.BaseIndicatorView
import unnamed.DensityUtils
import unnamed.StringDecoder
class MattingGuideIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicatorView(context, attrs, defStyleAttr) {

    private val normalPaint: Paint
    private val selectedPaint: Paint

    /**
     * Reset to 0 at the start of every draw, so it only holds a position while onDraw runs.
     */
    private var offsetX = 0 // 起始偏移量
    private val rect: RectF = RectF()
    private val normalColor = Color.parseColor(StringDecoder.decode("", ""))
    private val selectedColor = Color.parseColor(StringDecoder.decode("", ""))
    private val spacing: Int = DensityUtils.dp2px(context, 8f) // 圆点间距
    private val radius: Int = DensityUtils.dp2px(context, 3f)  // 圆点半径
    private val selectedHalfWidth = DensityUtils.dp2px(context, 8f) // 选中指示器长度的一半

    private var contentWidth = 0
    private var itemHeight = 0

    init {
        normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = normalColor
            style = Paint.Style.FILL
        }
        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectedColor
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制指示器

        //绘制开始
        offsetX = 0
        // Example: 3 pages, current 1, radius 6, half-width 16, spacing 16. Page 0 is a dot
        // centred at x 6, and offset becomes 12 + 16 = 28. Page 1 is a bar from 28 to 60, and
        // offset becomes 76. Page 2 is a dot centred at 82.
        for (i in 0 until pageSize) {
            if (i == currentPosition) {
                // The bar spans the full itemHeight, which is 2 * radius. With a corner radius
                // equal to the dot radius, its ends are semicircles the same height as the dots.
                rect.top = 0f
                rect.bottom = itemHeight.toFloat()
                rect.left = offsetX.toFloat()
                rect.right = (offsetX + selectedHalfWidth * 2).toFloat()
                canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), selectedPaint)
                offsetX += selectedHalfWidth * 2
            } else {
                canvas.drawCircle(
                    (offsetX + radius).toFloat(),
                    getDrawCenterY().toFloat(),
                    radius.toFloat(),
                    normalPaint
                )
                offsetX += radius * 2
            }
            // The gap is added after every item, including the last.
            offsetX += spacing // 加上循环中的间距
        }

    }

    /**
     * 综合测量当前 View 的宽高尺寸
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width reserves room for pageSize - 1 dots, one selected bar and the gaps. The height
        // is one dot diameter, which the bar and dots share.
        var measureWidth: Int = radius * 2 * (pageSize - 1) + selectedHalfWidth * 2 +spacing * pageSize-1
        var measureHeight: Int = radius * 2
        //计算宽高
        this.contentWidth = measureWidth
        this.itemHeight = measureHeight
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(measureWidth, modeWidth),
            MeasureSpec.makeMeasureSpec(measureHeight, modeHeight)
        )
    }

    /**
     * 获取绘制点Y坐标
     */
    private fun getDrawCenterY(): Int {
        return itemHeight / 2
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Successful lookups are cached until clearViewCache. When findViewById returns null, the
     * non-local return leaves the function before getOrPut stores anything, so a later call looks
     * the id up again.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
