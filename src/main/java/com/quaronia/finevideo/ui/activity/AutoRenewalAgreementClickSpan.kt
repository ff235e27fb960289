/*
 * Clickable span for agreement text on the VIP screen. A tap opens CommonWebActivity with the URL
 * from ApiUrls.getPrivacyAgreementUrl for the current custom activity channel, passing it under a
 * decoded extra key. The click is then reported to analytics. When drawn, the span shows a decoded
 * color and no underline.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.StringDecoder

class AutoRenewalAgreementClickSpan(private val vipActivity: VipActivity) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        val intent = Intent(vipActivity, CommonWebActivity::class.java)
        intent.putExtra(
                StringDecoder.decode("", ""),
                ApiUrls.getPrivacyAgreementUrl(ChannelConfig.instance.customActivityChannel)
        )
        vipActivity.startActivity(intent)
        // The analytics call runs after startActivity, so it still runs when the web screen only
        // gets queued.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false//去除下划线
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string.
        ds.color = Color.parseColor(StringDecoder.decode("", ""))
    }
}
