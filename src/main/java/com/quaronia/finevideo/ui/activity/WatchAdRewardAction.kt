/*
 * Shows the ad through the activity's ad loader. Nothing happens if getAdLoader returns null.
 */
package com.quaronia.finevideo.ui.activity

internal class WatchAdRewardAction(private val activity: VipActivity) :
    () -> Unit {
    override fun invoke() {
        activity.getAdLoader()?.showAd(activity)
    }
}
