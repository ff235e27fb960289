package com.quaronia.finevideo.module.user.vip.ui

import unnamed.AdTipViewHelper
import unnamed.StringUtils2
import unnamed.StringDecoder as lg4
internal fun adShowSideTipCoroutine(
    dialog: VipSubscribePlanDialog,
    isAdClosed: Boolean
) {
    val tipViewTag =
        "${VipSubscribePlanDialog.javaClass.simpleName}${lg4.dBQ6s("", "")}"
    if (isAdClosed) {
        AdTipViewHelper.removeTipView(tipViewTag)
    } else {
        // Falls back to a default text when the dialog has no extra info
        val tips = if (StringUtils2.isNotEmpty(dialog.extraInfo)) {
            dialog.extraInfo!!
        } else {
            lg4.dBQ6s("", "")
        }
        AdTipViewHelper.showTip(tips, tipViewTag)
    }
}
