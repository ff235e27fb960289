package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.AdError
import unnamed.AdListener
import unnamed.AppLogger as LogPrinter
import unnamed.StringDecoder

class TemplateAdCallback(
    private val redirectUrl: String,
    private val adapter : TemplateListAdapter,
    private val helper: BaseViewHolder,
    private val fl_ad: FrameLayout,
    private val activity: Activity
) : AdListener() {

    /**
     * Logs and reports the failure, then drops the row, as long as the holder still has a position
     * inside the list.
     */
    override fun onAdFailed(message: String?) {
        LogPrinter.print(
            StringDecoder.decode(
                "", ""
            ) + message + StringDecoder.decode(
                "", ""
            ) + redirectUrl
        )
        adapter.trackEvent(StringDecoder.decode(
            "", ""
        ), redirectUrl, message)
        if (helper.layoutPosition >= 0 && helper.layoutPosition < adapter.getItemCount()) {
            adapter.remove(helper.layoutPosition)
            // Removal shifts later rows, so every stored position key may now be off by one. The
            // whole map is cleared rather than only this entry.
            adapter.adControllers.clear()
        }
    }

    override fun onAdLoaded() {
        LogPrinter.print(StringDecoder.decode("", ""))
        // The controller is looked up by the holder's position now, which finds nothing once the
        // map has been cleared.
        val controller =
            adapter.adControllers.get(helper.layoutPosition.toLong())
        if (controller != null) {
            // The frame is emptied before showing so an earlier ad's views do not remain.
            fl_ad.removeAllViews()
            controller.show(activity)
        }
    }

    /**
     * Closing removes the row the same way a failure does.
     */
    override fun onAdClosed() {
        if (helper.layoutPosition >= 0 && helper.layoutPosition < adapter.getItemCount()) {
            adapter.remove(helper.layoutPosition)
            adapter.adControllers.clear()
        }
    }

    /**
     * Errors are only reported; the row is kept. A null error makes code and message both append
     * as the text null.
     */
    override fun onAdError(error: AdError?) {
        adapter.trackEvent(StringDecoder.decode(
            "", ""
        ),
            redirectUrl, StringDecoder.decode("", "") + error?.code
                .toString() + StringDecoder.decode(
                "", ""
            ) + error?.message)
    }
}
