/*
 * Handles the callbacks of one list ad's controller for ImageMattingListAdapter. Errors and
 * failures are reported through the adapter's trackEvent with the ad id. When the ad loads, the
 * listener looks up the controller cached under the holder's current position, clears the frame
 * and shows the ad in it. When the ad closes or fails, the listener removes that ad row from the
 * adapter and empties the whole ad cache.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.AdError
import unnamed.AdListener
import unnamed.AppLogger as LogPrinter
import unnamed.StringDecoder

class ImageMattingAdListener(
    private val id: String,
    private val adapter: ImageMattingListAdapter,
    private val holder: BaseViewHolder,
    private val flAd: FrameLayout,
    private val context: Activity
) : AdListener() {
    override fun onAdError(error: AdError?) {
        adapter.trackEvent(
            StringDecoder.decode("", ""),
            id,
            "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
        )
    }

    override fun onAdLoaded() {
        LogPrinter.w(StringDecoder.decode("", ""))
        // The key is the holder's position at callback time. If rows moved since loadAd stored the
        // controller, the lookup finds nothing and nothing is shown.
        val controller = adapter.adCache[holder.layoutPosition.toLong()]
        if (controller != null) {
            flAd.removeAllViews()
            controller.show(context)
        }
    }

    override fun onAdClosed() {
        val pos = holder.layoutPosition
        // layoutPosition is -1 once the holder is detached, and it can be past the end after other
        // removals. Removing at such a position would be out of range, so the callback does
        // nothing.
        if (pos < 0 || pos >= adapter.itemCount) {
            return
        }
        adapter.remove(holder.layoutPosition)
        // Every cached controller is dropped, not just this one, because rows after the removed
        // one shift down a position and their cached keys would no longer match.
        adapter.adCache.clear()
    }

    override fun onAdFailed(error: String?) {
        LogPrinter.w("${StringDecoder.decode("", "")}$error${StringDecoder.decode("", "")}$id")
        adapter.trackEvent(StringDecoder.decode("", ""), id, error)
        val pos = holder.layoutPosition
        if (pos < 0 || pos >= adapter.itemCount) {
            return
        }
        adapter.remove(holder.layoutPosition)
        adapter.adCache.clear()
    }
}
