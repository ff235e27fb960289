package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The user's photo under the template's cut-out ([setAlpahView]): moved and zoomed like a [ClipView]; the cut-out turns
 * half transparent while the finger is down, so the face can be lined up with the hole.
 */
class CopeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClipView(context, attrs) {

    private var alphaView: View? = null

    fun setAlpahView(view: View?) {
        alphaView = view
    }

    fun setImageFromFilePath(bitmap: Bitmap) = setImageBitmap(bitmap)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> alphaView?.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> alphaView?.alpha = 1f
        }
        return super.onTouchEvent(event)
    }
}
