/*
 * Holds a content string and an index for a detail screen, and forwards tracking events to
 * TrackReporter.
 */
package com.quaronia.finevideo.module.detail.baby.vm

import androidx.lifecycle.ViewModel
import unnamed.StringDecoder
import unnamed.TrackReporter

class BabyPredictDetailVM : ViewModel() {
    var content = StringDecoder.decode("", "")
    var index = 0

    /**
     * Sends nothing when getTrackInfo returns null; buttonName defaults to an empty string.
     */
    fun trackEvent(eventName: String, buttonName: String = "") {
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEvent(
                eventName,
                it,
                buttonName
            )
        }
    }
}
