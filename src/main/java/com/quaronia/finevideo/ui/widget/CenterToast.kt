package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** A long message shown in the middle of the screen. */
class CenterToast(private val context: Context) {
    fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }
}
