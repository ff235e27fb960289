/*
 * Ticks the payment agreement checkbox, then starts the purchase, so the purchase begins with the
 * box already checked.
 */
package com.quaronia.finevideo.module.user.vip.ui

internal class CheckPaymentAgreementAction(
    private val dialog: VipSubscribePlanDialog
) : () -> Unit {

    override fun invoke() {
        dialog.binding.cbPaymentAgreement.isChecked = true
        dialog.startPurchase()
    }

}
