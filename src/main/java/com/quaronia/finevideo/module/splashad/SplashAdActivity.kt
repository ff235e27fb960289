/*
 * Shows a splash ad on hot start and closes the page when the ad ends, fails or takes too long.
 * initData picks the ad product id from two boolean intent extras. loadSplashAd then builds an
 * AdController around the layout container, passing the shared adListener, and starts a 10-second
 * timer. When the ad loads, the timer is cancelled and the ad is shown. A close, error, skip,
 * failure or timeout finishes the page, and onDestroy releases both the controller and the timer.
 */
package com.quaronia.finevideo.module.splashad

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashAdBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLog
import unnamed.AdRequest
import unnamed.ExperimentHolder
import unnamed.StringDecoder

@Route(path = "/app/AppSplashAdActivity")
class SplashAdActivity : BaseVBActivity<ActivitySplashAdBinding, ViewModel>(), CancelAdapt {


    private var splashAdManager: AdController? = null
    var timeoutDisposable: Disposable? = null

    /**
     * Starts as the hot-start id. initData may replace it, and it must be final before
     * loadSplashAd reads it.
     */
    private var adProductId: String = AdProductIdConst.splashHotStartAdId

    override fun initData() {
        val splashWallpaper =
            intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (splashWallpaper) {
            adProductId = AdProductIdConst.splashHotStartWallpaperAdId
        }
        // This extra is checked after the wallpaper one, so if both are set the share id wins.
        val splashShare = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (splashShare) {
            adProductId = AdProductIdConst.splashHotStartShareAdId
        }
        loadSplashAd()
    }

    override fun initView() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentBar()
            .init()
    }

    private val adListener: AdListener = object : AdListener() {
        override fun onAdClosed() {
            // Sets the shared ExperimentHolder flag before the page finishes.
            ExperimentHolder.shouldShowSplashAdDuringHotStart = true
            AdLog.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            finish()
        }

        override fun onAdLoaded() {
            // Cancels the timeout so it cannot close the page while the loaded ad is on screen.
            timeoutDisposable?.dispose()
            splashAdManager?.show(this@SplashAdActivity)
        }

        override fun onAdError(error: AdError?) {
            finish()
        }

        override fun onSkippedVideo() {
            finish()
        }

        override fun onAdFailed(msg: String?) {
            finish()
        }

        override fun onAdShowed() {
            // Stores the show time, in epoch milliseconds, in the shared ExperimentHolder.
            ExperimentHolder.updateLastShowSplashAdTime(System.currentTimeMillis())
        }
    }

    override fun observeViewModel() {

    }

    override fun initListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        splashAdManager?.destroy()
        // Disposing the timer here stops it from calling finish after the page is gone.
        timeoutDisposable?.dispose()
    }

    private fun loadSplashAd() {
        val adContainer = AdContainer()
        adContainer.setContainer(binding.flStartAdContainer)

        splashAdManager = AdController(
            this,
            AdRequest(adProductId = adProductId),
            adContainer,
            adListener
        )
        // prepareShow is called before load, and this order is kept.
        splashAdManager?.prepareShow()

        splashAdManager?.load()
        // The timer starts only after load is requested. If onAdLoaded does not arrive within
        // 10000 ms, the page closes.
        startTimeout()
    }

    /**
     * 超时处理，广告在限定时间内没加载出来时关闭页面
     *
     */
    private fun startTimeout() {
        // Disposes any earlier timer so that only one is ever pending.
        timeoutDisposable?.dispose()
        timeoutDisposable = Observable.timer(10000L, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }
}
