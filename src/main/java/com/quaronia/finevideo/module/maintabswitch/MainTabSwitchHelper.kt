/*
 * Shows an interstitial ad on main-tab switches, subject to gating rules. start loads the ad once
 * and registers an observer that destroys it on ON_DESTROY. tryShowAd checks started, tab type,
 * the time since the last show and the loaded flag before showing. Listener callbacks set
 * adLoaded, reload after a close, and reload after failures up to the retry cap.
 */
package com.quaronia.finevideo.module.maintabswitch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.quaronia.finevideo.ui.activity.MainActivity
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AppLogger as FileLogWriter
import unnamed.StringDecoder as StringResources
/**
 * 主界面切换 Tab 时展示广告的辅助类。
 *
 * - [start] 时加载广告。
 * - 不在 SDK 回调中直接展示广告。
 * - 切换 Tab 时调用 [tryShowAd] 决策是否展示：
 *   - type=2 不展示；
 *   - 距上次展示不足 [MIN_SHOW_INTERVAL_MS] 不展示；
 *   - 广告未加载完成不展示。
 * - 加载失败重试至多 [MAX_RETRY_COUNT] 次。
 */
class MainTabSwitchHelper(val activity: MainActivity) {

    companion object {
        @JvmField
        val LOG_TAG = StringResources.decode("", "")
        const val MAX_RETRY_COUNT = 3
        const val MIN_SHOW_INTERVAL_MS = 8000L
    }

    private var interstitialAd: AdController? = null
    /**
     * This is true only between onAdLoaded and the next show, so the same loaded ad is never shown
     * twice.
     */
    private var adLoaded: Boolean = false
    /**
     * It starts at 0, so the first eligible switch is never blocked by the interval.
     */
    private var lastShowTime: Long = 0L
    private var started: Boolean = false
    private var retryCount: Int = 0

    fun tryShowAd(tabType: Int) {
        if (!started) return
        if (tabType == 2) {
            FileLogWriter.warn(LOG_TAG, StringResources.decode("", ""))
            return
        }
        // For example, after a show at 10000 ms, a switch at 15000 gives 5000 < 8000 and is
        // skipped, while one at 18000 passes.
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_MS) {
            FileLogWriter.warn(LOG_TAG, StringResources.decode("", ""))
            return
        }
        if (!adLoaded) {
            FileLogWriter.warn(LOG_TAG, StringResources.decode("", ""))
            return
        }
        interstitialAd?.show(activity)
        // The ad is consumed here, and adLoaded stays false until the reload started in onAdClosed
        // finishes.
        adLoaded = false
        lastShowTime = System.currentTimeMillis()
        FileLogWriter.info(LOG_TAG, StringResources.decode("", ""))
    }

    fun loadAd() {
        interstitialAd?.destroy()
        interstitialAd = AdController(activity, AdRequest(StringResources.decode("", "")))
        interstitialAd?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adLoaded = true
                FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", ""))
            }

            override fun onAdClosed() {
                // The same controller is reloaded, so the next tab switch can have an ad.
                interstitialAd?.load()
            }

            override fun onAdFailed(msg: String?) {
                FileLogWriter.warn(StringResources.decode("", ""), StringResources.decode("", "") + msg)
                // retryCount is only ever incremented, so three reloads after failures are allowed
                // over this helper's whole life, not per ad.
                if (retryCount >= MAX_RETRY_COUNT) {
                    FileLogWriter.warn(StringResources.decode("", ""), StringResources.decode("", ""))
                    return
                }
                retryCount += 1
                interstitialAd?.load()
                FileLogWriter.info(
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                )
            }
        })
        interstitialAd?.load()
    }

    fun start() {
        if (started) return
        // A destroyed or finishing activity returns before started is set, so no load or observer
        // happens.
        if (activity.isDestroyed || activity.isFinishing) return
        started = true
        loadAd()
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // The ad is released with the activity, and a later show finds no controller.
                Lifecycle.Event.ON_DESTROY -> {
                    interstitialAd?.destroy()
                    interstitialAd = null
                }

                else -> Unit
            }
        })
    }
}
