/*
 * Holds the state of the VIP-or-ad unlock page: a page id, an unlock step counter and an
 * ad-watched flag. It packs the flags into a result Intent, and it reports page actions through
 * TrackReporter.
 */
package com.quaronia.finevideo.module.babypredict

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo

import unnamed.StringDecoder
import unnamed.TrackReporter

class BabyPredictVipOrAdUnLockPageVM : ViewModel() {
    val pageId = StringDecoder.decode("", "")
    var unlockStep = 0
    var adWatched = false

    fun buildResultIntent(watchedAd: Boolean = false, subscribedVip: Boolean = false): Intent {
        return Intent().apply {
            putExtra(StringDecoder.decode("", ""), watchedAd)
            putExtra(StringDecoder.decode("", ""), subscribedVip)
            // This third extra is read from the adWatched field, not from a parameter, so callers
            // must set adWatched before building the Intent.
            putExtra(StringDecoder.decode("", ""), adWatched)
        }
    }
    
    /**
     * 上报埋点
     */
    fun reportAction(action: String) {
        TrackReporter.trackAction(pageId, "", action, VideoEffectTrackInfo(2, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), ""))
    }
}
