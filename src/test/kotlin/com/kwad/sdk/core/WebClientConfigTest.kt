/*
 * Tests AdWebViewClient and one SdkConfig item. shouldOverrideUrlLoading returns true, so the
 * WebView does not load the page, when no config is set. It also returns true when the config's
 * time limit is on and the update time is unset or stale. A fresh update time, or a disabled
 * limit, lets the page load. Page start, error and finish reach the PageListener in call order.
 * Separately, the clamped ratio falls back to 0.3 for a server value outside 0 to 1.
 */
package com.kwad.sdk.core

import android.app.Application
import com.kwad.sdk.core.config.SdkConfig
import com.kwad.sdk.core.config.SdkConfigManager
import com.kwad.sdk.core.webview.KsAdWebView
import com.kwad.sdk.core.webview.client.AdWebViewClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The client's URL prefixes are hidden (all ""), so every URL is taken as a plain web page and none reaches the SDK's
 * URL handler; what holds is the config's time limit and the page events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebClientConfigTest {
    @Test
    fun timeLimitedPageLoadsOnlyWhileFresh() {
        val client = AdWebViewClient()
        // With no client config set, every URL is overridden.
        assertTrue(client.shouldOverrideUrlLoading(null, "https://example.test/a"))
        val events = mutableListOf<String>()
        val config = AdWebViewClient.ClientConfig(KwadTestSupport.app()).enableTimeLimit(true)
            .setPageListener(object : KsAdWebView.PageListener {
                override fun onPageStart() { events += "start" }
                override fun onPageFinished() { events += "finish" }
                override fun onReceivedHttpError(errorCode: Int, description: String?, failingUrl: String?) {
                    events += "error $errorCode"
                }
            })
        client.setClientConfig(config)
        // The time limit is on but no update time has been set yet, so the page still does not
        // load.
        assertTrue(client.shouldOverrideUrlLoading(null, "https://example.test/a"))
        // An update time 5 s old already counts as too old.
        config.setLastUpdateTime(System.currentTimeMillis() - 5_000)
        assertTrue(client.shouldOverrideUrlLoading(null, "https://example.test/a"))
        config.setLastUpdateTime(System.currentTimeMillis())
        // An update time of now lets the page load, so the result turns false.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://example.test/a"))
        config.enableTimeLimit(false)
        config.setLastUpdateTime(System.currentTimeMillis() - 5_000)
        // With the limit off, the 5 s age no longer matters.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://example.test/a"))
        client.onPageStarted(null, "https://example.test/a", null)
        client.onReceivedError(null, -2, "down", "https://example.test/a")
        client.onPageFinished(null, "https://example.test/a")
        // onReceivedError's code reaches onReceivedHttpError as "error -2", between start and
        // finish.
        assertEquals(listOf("start", "error -2", "finish"), events)
    }

    @Test
    fun serverRatioOutsideZeroToOneFallsBackToDefault() {
        val item = SdkConfig.clampedRatio
        try {
            item.parseJson(JSONObject().put(item.key, 0.5))
            assertEquals(0.5f, SdkConfigManager.getClampedRatio())
            item.parseJson(JSONObject().put(item.key, 1.5))
            // 1.5 is outside 0 to 1, so getClampedRatio returns the default 0.3 instead of 1.
            assertEquals(0.3f, SdkConfigManager.getClampedRatio())
        } finally {
            // clampedRatio is shared static state, so its default is restored even when an
            // assertion fails, keeping other tests unaffected.
            item.value = item.defaultValue
        }
    }
}
