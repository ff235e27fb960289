package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** The baby predict page's message, shown in the middle of the screen. */
class BabyPredictToast(private val context: Context) {
    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }
}
