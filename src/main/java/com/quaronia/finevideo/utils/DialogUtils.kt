package com.quaronia.finevideo.utils

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Small dialogs of the profile page. */
object DialogUtils {

    interface InputCallback {
        /** The text entered; true closes the dialog, false keeps it open to correct the text. */
        fun onConfirm(content: String?): Boolean

        fun onDismiss()
    }

    /** A text field holding [current]; confirming hands its text to [callback]. */
    fun showInputDialog(context: Context, current: String?, callback: InputCallback): AlertDialog {
        val input = EditText(context).apply { setText(current) }
        val dialog = AlertDialog.Builder(context)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { callback.onDismiss() }
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (callback.onConfirm(input.text.toString())) dialog.dismiss()
        }
        return dialog
    }
}
