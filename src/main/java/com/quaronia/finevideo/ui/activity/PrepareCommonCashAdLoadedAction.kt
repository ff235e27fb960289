/*
 * Callback that shows the activity's common cash ad, doing nothing while it is null.
 */
package com.quaronia.finevideo.ui.activity

internal class PrepareCommonCashAdLoadedAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.commonCashAd?.show(activity)
    }
}
