/*
 * Shows a tip view for the subscribe-plan dialog while an ad is open and removes it when the ad
 * closes or after a delay. A tag built from the dialog class name lets the later removal find the
 * view that was added.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.LayoutInflater
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.delay
import unnamed.AdTipViewHelper
import unnamed.TipViewFactory
import unnamed.StringDecoder
internal suspend fun adShowCenterTipCoroutine(
    dialog: VipSubscribePlanDialog,
    isAdClosed: Boolean
) {
    val tipText = StringDecoder.decode("", "")
    // Both branches and the timed removal must use this same tag, or a close call would miss the
    // view added earlier.
    val tipViewTag = "${VipSubscribePlanDialog.javaClass.simpleName}${StringDecoder.decode("", "")}"
    if (isAdClosed) {
        AdTipViewHelper.removeTipView(tipViewTag)
    } else {
        val context = dialog.requireContext()
        val layoutParams = TipViewFactory.createLayoutParams(context)
        val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
        val tipView = TipViewFactory.createTipView(inflater, tipText)
        AdTipViewHelper.addTipView(tipViewTag, tipView, layoutParams)
        // The tip stays visible for five seconds
        delay(5000)
        // Runs only if the coroutine is not cancelled during the delay, because delay throws on
        // cancellation.
        AdTipViewHelper.removeTipView(tipViewTag)
    }
}
