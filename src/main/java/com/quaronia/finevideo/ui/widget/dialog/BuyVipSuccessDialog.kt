/*
 * Confirms a VIP purchase in a popup and reports the user's acknowledgement. Back is disabled, so
 * the got-it button is the way out, and an outside tap is one too when the constructor allows it.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogBuyVipSuccessBinding
import razerdp.basepopup.BasePopupWindow

/** Tells the user the VIP purchase went through; "got it" tells [listener]. [outSideDismiss]: a tap outside closes it. */
class BuyVipSuccessDialog(
    activity: Activity,
    outSideDismiss: Boolean,
    private val listener: BuyVipSuccessListener
) : BasePopupWindow(activity) {

    interface BuyVipSuccessListener {
        fun onGot()
    }

    init {
        setContentView(createPopupById(R.layout.dialog_buy_vip_success))
        setOutSideDismiss(outSideDismiss)
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The popup is dismissed before onGot is called; closing it by an outside tap calls
        // nothing.
        DialogBuyVipSuccessBinding.bind(contentView).tvBtnGot.setOnClickListener {
            dismiss()
            listener.onGot()
        }
    }
}
