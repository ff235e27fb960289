/*
 * Handles the answer from the buy-cancel confirmation dialog. Each answer sets its own tracking
 * page name, and a confirm also re-fires the buy button through a simulated click.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import unnamed.StringDecoder
class BuyVipCancelCallback(
    private val dialog: VipSubscribePlanDialog
) : BuyVipCancelDialog.BuyVipCancelListener {

    override fun onBuyVipCancelResult(isConfirm: Boolean) {
        if (isConfirm) {
            dialog.viewModel.setTrackPageName(StringDecoder.decode("", ""))
            dialog.binding.clBuyVip.performClick()
        } else {
            dialog.viewModel.setTrackPageName(StringDecoder.decode("", ""))
        }
    }

}
