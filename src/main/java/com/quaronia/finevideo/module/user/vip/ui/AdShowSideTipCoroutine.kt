/*
 * Shows a side tip for the subscribe-plan dialog while the ad is open and removes it by tag once
 * the ad closes, with no timed removal.
 */
package com.quaronia.finevideo.module.user.vip.ui

import unnamed.AdTipViewHelper
import unnamed.StringUtils2
import unnamed.StringDecoder
internal fun adShowSideTipCoroutine(
    dialog: VipSubscribePlanDialog,
    isAdClosed: Boolean
) {
    val tipViewTag =
        "${VipSubscribePlanDialog.javaClass.simpleName}${StringDecoder.decode("", "")}"
    if (isAdClosed) {
        AdTipViewHelper.removeTipView(tipViewTag)
    } else {
        // Falls back to a default text when the dialog has no extra info
        val tips = if (StringUtils2.isNotEmpty(dialog.extraInfo)) {
            // The non-null assertion rests on the emptiness check just above.
            dialog.extraInfo!!
        } else {
            StringDecoder.decode("", "")
        }
        AdTipViewHelper.showTip(tips, tipViewTag)
    }
}
