package com.kwad.sdk.core

import android.app.Application
import com.kwad.sdk.core.frequency.AdFrequencyLimiter
import com.kwad.sdk.core.response.model.AdTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The limiter's preference keys and its record's JSON keys are hidden (all ""), so a saved record reads back with
 * every field equal and never counts as style 15: the limit is never reached. What holds is the bookkeeping.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FrequencyLimiterTest {
    @Test
    fun watchingAnAdRecordsItOnce() {
        KwadTestSupport.app()
        assertTrue(AdFrequencyLimiter.canShowAd())
        val ad = AdTemplate()
        AdFrequencyLimiter.markWatched(ad)
        assertTrue(ad.watched)
        assertEquals(1, AdFrequencyLimiter.getRecords().size)
        AdFrequencyLimiter.markWatched(ad)
        assertEquals(1, AdFrequencyLimiter.getRecords().size)
        assertTrue(AdFrequencyLimiter.canShowAd())
    }
}
