package com.quaronia.substitute.product.high

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.ViewModel

class DataParseModel : ViewModel() {
    companion object {
        /** The picture [view] shows now, drawn into a new bitmap of its size. */
        @JvmStatic
        fun captureView(context: Context, view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
