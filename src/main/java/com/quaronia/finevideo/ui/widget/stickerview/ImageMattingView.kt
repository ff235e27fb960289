package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import unnamed.DecorationElement

/**
 * The image-matting canvas: the cut-out pictures as elements under the template's foreground picture; an element's
 * replace handle asks for another picture.
 */
class ImageMattingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ElementContainerView(context, attrs) {

    /** Told when the selected picture's replace handle is touched. */
    interface OnReplaceClickListener {
        fun onReplaceClick()
    }

    private var replaceListener: OnReplaceClickListener? = null
    private val foreground = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        visibility = View.GONE
    }

    init {
        addView(foreground)
    }

    fun setOnReplaceClickCallBack(listener: OnReplaceClickListener?) {
        replaceListener = listener
    }

    /** The template's picture drawn over the elements; null takes it away. */
    fun setElementForeground(bitmap: Bitmap?) {
        foreground.setImageBitmap(bitmap)
        foreground.visibility = if (bitmap == null) View.GONE else View.VISIBLE
        foreground.bringToFront()
    }

    /** Shows the result as it will be saved: no selection frame, the foreground on top. */
    fun showMattingResult() {
        clearSelection()
        foreground.bringToFront()
    }

    override fun onEditHandle(element: DecorationElement) {
        replaceListener?.onReplaceClick()
    }
}
