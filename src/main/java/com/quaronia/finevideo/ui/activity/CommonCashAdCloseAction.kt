/*
 * Boolean callback that resets the activity's reward type, then plays the cash-fly animation and
 * refreshes the shown cash.
 */
package com.quaronia.finevideo.ui.activity

internal class CommonCashAdCloseAction(
    private val activity: MainActivity,
) : (Boolean) -> Unit {
    override fun invoke(isAddCash: Boolean) {
        activity.resetRewardType()

        activity.showCashFlyAnimation()
        activity.refreshCashMoney()
    }
}
