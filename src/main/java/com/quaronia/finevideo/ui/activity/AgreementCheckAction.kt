/*
 * Ticks the payment agreement checkbox on the VIP screen, then starts the purchase through the
 * activity.
 */
package com.quaronia.finevideo.ui.activity

internal class AgreementCheckAction(private val activity: VipActivity) :
    () -> Unit {
    override fun invoke() {
        activity.getViewBinding().cbPaymentAgreement.isChecked = true
        activity.triggerPurchase()
    }
}
