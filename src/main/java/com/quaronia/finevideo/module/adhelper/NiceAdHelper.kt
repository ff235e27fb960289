package com.quaronia.finevideo.module.adhelper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoadConfig
import unnamed.AdRequest
import unnamed.TipViewFactory

/**
 * A page's reward ad of one slot in a few calls: loadAd loads it (and shows it once loaded when asked), showAd shows
 * it, and the page hears that it loaded, showed, failed, or closed (with whether the reward was earned). While the ad
 * plays, the tips of setLoadConfigs lie over the screen.
 */
class NiceAdHelper(private val activity: Activity, private val adId: String) {
    private val handler = Handler(Looper.getMainLooper())
    private var controller: AdController? = null
    private var loading = false
    private var loaded = false
    private var showWhenLoaded = false
    private var rewarded = false
    private var closeListener: ((Boolean) -> Unit)? = null
    private var failedCallback: (() -> Unit)? = null
    private var loadedCallback: (() -> Unit)? = null
    private var shownCallback: (() -> Unit)? = null
    private var tips: List<AdLoadConfig> = emptyList()
    private val shownTips = mutableMapOf<String, View>()

    private val listener = object : AdListener() {
        override fun onAdLoaded() {
            loading = false
            loaded = true
            loadedCallback?.invoke()
            if (showWhenLoaded) {
                showWhenLoaded = false
                showAd()
            }
        }

        override fun onAdFailed(message: String?) {
            loading = false
            failedCallback?.invoke()
        }

        override fun onAdShowed() {
            loaded = false
            shownCallback?.invoke()
            showTips()
        }

        override fun onAdError(error: AdError?) {
            failedCallback?.invoke()
        }

        override fun onRewardEarned() {
            rewarded = true
        }

        override fun onAdClosed() {
            hideTips()
            closeListener?.invoke(rewarded)
        }
    }

    /** Heard when the ad closes, with whether its reward was earned. */
    fun setCloseListener(listener: (Boolean) -> Unit) {
        closeListener = listener
    }

    fun setFailedCallback(callback: () -> Unit) {
        failedCallback = callback
    }

    fun setLoadedCallback(callback: () -> Unit) {
        loadedCallback = callback
    }

    fun setShownCallback(callback: () -> Unit) {
        shownCallback = callback
    }

    fun setLoadConfigs(vararg configs: AdLoadConfig) {
        tips = configs.toList()
    }

    /** Loads a new ad; showWhenLoaded shows it as soon as it is there. */
    @JvmOverloads
    fun loadAd(showWhenLoaded: Boolean = false) {
        controller?.destroy()
        loaded = false
        rewarded = false
        loading = true
        this.showWhenLoaded = showWhenLoaded
        controller = AdController(activity, AdRequest(adId), AdContainer(), listener).also { it.load() }
    }

    /**
     * Shows the loaded ad. Without one, asks onNotReady (told whether one is loading): true shows the ad once it is
     * loaded, loading one when none is on its way.
     */
    fun showAd(onNotReady: ((Boolean) -> Boolean)? = null) {
        if (loaded) {
            controller?.prepareShow()
            controller?.show(activity)
            return
        }
        if (onNotReady?.invoke(loading) == true) {
            if (loading) showWhenLoaded = true else loadAd(true)
        }
    }

    /** Lays the enabled tips over the screen; each goes after its duration, or when the ad closes. */
    fun showTips() {
        for (tip in tips) {
            if (!tip.enabled || shownTips.containsKey(tip.tag)) continue
            val view = TipViewFactory.createTipView(LayoutInflater.from(activity), tip.text.ifEmpty { null })
            activity.windowManager.addView(view, TipViewFactory.createLayoutParams(activity))
            shownTips[tip.tag] = view
            if (tip.durationMillis > 0) {
                handler.postDelayed({ hideTip(tip.tag) }, tip.durationMillis)
            }
        }
    }

    private fun hideTip(tag: String) {
        shownTips.remove(tag)?.let { if (it.isAttachedToWindow) activity.windowManager.removeView(it) }
    }

    private fun hideTips() {
        shownTips.keys.toList().forEach { hideTip(it) }
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        hideTips()
        controller?.destroy()
        controller = null
    }
}
