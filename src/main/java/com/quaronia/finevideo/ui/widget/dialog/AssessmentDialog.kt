/*
 * Builds an alert dialog with a message and two buttons, and routes each button to an optional
 * callback set beforehand. The buttons get null listeners at build time and are rewired once
 * shown, so each click dismisses the dialog before calling its callback.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.R

/** Asks the user to rate the app: the left button leads to feedback or contact, the right one to rating or settings. */
class AssessmentDialog(private val activity: Activity) {
    private var onLeft: ((View) -> Unit)? = null
    private var onRight: ((View) -> Unit)? = null

    fun setOnLeftClickListener(listener: (View) -> Unit) {
        onLeft = listener
    }

    fun setOnRightClickListener(listener: (View) -> Unit) {
        onRight = listener
    }

    fun show() {
        // Nothing is shown for an activity that is finishing.
        if (activity.isFinishing) return
        val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.assessment_message)
            .setNegativeButton(R.string.assessment_left, null)
            .setPositiveButton(R.string.assessment_right, null)
            .create()
        // The dialog's buttons can be fetched only once it is shown, which is why they are wired
        // in the show listener.
        dialog.setOnShowListener {
            // The callbacks are read at click time, so ones set after show still take effect.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { v -> dialog.dismiss(); onLeft?.invoke(v) }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v -> dialog.dismiss(); onRight?.invoke(v) }
        }
        dialog.show()
    }
}
