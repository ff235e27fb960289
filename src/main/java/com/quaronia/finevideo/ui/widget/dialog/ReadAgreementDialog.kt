package com.quaronia.finevideo.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quaronia.finevideo.databinding.DialogReadAgreementBinding

/** Asks the user to agree to the user agreement and the privacy policy; agreeing tells [callback] and closes. */
class ReadAgreementDialog(context: Context, private val callback: AgreeCallback) : Dialog(context) {

    interface AgreeCallback {
        fun onAgree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogReadAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvBtnAgree.setOnClickListener {
            dismiss()
            callback.onAgree()
        }
        binding.tvBtnDisagree.setOnClickListener { dismiss() }
    }
}
