/*
 * Holds a web page's URL, reports a click when a customer-service popup page is closed, and adds
 * device query parameters to URLs that ask for them.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import unnamed.ApiUrls
import unnamed.DeviceInfo3
import unnamed.TrackReporter

class CommonWebVM : ViewModel() {
    var url: String? = ""

    /**
     * 上报客服弹窗的关闭点击
     */
    fun closeCustomerServicePopup() {
        if (url != null && url!!.contains(ApiUrls.getWebImUrl())) {
            TrackReporter.reportClick("客服弹窗", "关闭", null)
        }
    }

    /**
     * 追加设备参数
     */
    fun appendDeviceParams(sourceUrl: String?): String? {
        return if (sourceUrl != null && sourceUrl.contains("needPhead=true")) {
            // The parameters are joined with "&", so the URL is assumed to already carry a query
            // string.
            sourceUrl + "&phoneid=" + DeviceInfo3.appName + "&realPrdid=1410145"
        } else {
            sourceUrl
        }
    }
}
