/*
 * Holds state for an unlock page: readIntent loads a request code and optional tracking info from
 * the launching intent and logs a page view, trackEvent logs clicks once tracking info exists, and
 * createResultIntent packs two boolean flags for the caller.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo

import unnamed.StringDecoder
import unnamed.TrackReporter

class VipOrAdUnLockPageVM: ViewModel() {

    val pageName = StringDecoder.decode(""
        ,"")
    var trackInfo: VideoEffectTrackInfo? = null
    private val messageLiveData: UnPeekLiveData<String> = UnPeekLiveData("")
    /**
     * Stays -1 when the launching intent lacks this extra, matching the getIntExtra default.
     */
    var requestCode = -1

    // Exposes the message live data as read-only to observers
    fun messageLiveData(): ProtectedUnPeekLiveData<String> = messageLiveData

    /**
     * Omitted arguments are still written as false extras.
     */
    fun createResultIntent(watchedAd: Boolean = false, subscribedVip: Boolean = false): Intent {
        return Intent().apply {
            putExtra(StringDecoder.decode(""
                ,""),  watchedAd)
            putExtra(
                StringDecoder.decode(""
                    ,""),
                subscribedVip
            )
        }
    }

    /**
     * Does nothing while trackInfo is null, so readIntent should run first.
     */
    fun trackEvent(event: String) {
        trackInfo?.let {
            TrackReporter.trackClick(pageName,
                "", event, it)
        }
    }

    fun readIntent(intent: Intent) {
        requestCode = intent.getIntExtra(StringDecoder.decode(""
            ,""), -1)
        (intent.getSerializableExtra(StringDecoder.decode(""
            ,""))
                as? VideoEffectTrackInfo)?.let {
            // A missing or differently typed extra leaves the earlier trackInfo in place.
            trackInfo = it
        }
        // Runs even when trackInfo is still null.
        TrackReporter.trackPageView(
            pageName,
            "",
            trackInfo
        )
    }
}
