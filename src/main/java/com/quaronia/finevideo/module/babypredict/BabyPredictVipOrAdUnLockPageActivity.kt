/*
 * Shows an unlock page over a looping background video, where the user can either watch a rewarded
 * ad or buy VIP, and hands the outcome back to the caller as an activity result. initView reads
 * the launch flag, prepares the video and starts loading an ad. The ad listener updates adState,
 * toggles the tip views, and on close hands off to finishIfAdWatched. The VIP path returns through
 * onActivityResult under request code 1041. adController and adState are shared by the listener,
 * showAd and finishIfAdWatched, so showAd only displays an ad after the listener has marked it
 * LOADED.
 */
package com.quaronia.finevideo.module.babypredict

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityBabyPredictVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.StringDecoder
import unnamed.TipViewFactory
import unnamed.ToastUtils2 as ToastHelper
import unnamed.TrackReporter
import unnamed.UserSessionManager

class BabyPredictVipOrAdUnLockPageActivity :
    BaseVBActivity<ActivityBabyPredictVipOrAdUnlockPageBinding, BabyPredictVipOrAdUnLockPageVM>() {

    companion object {
        /**
         * Opens this page for a result under request code 1041, so the caller's onActivityResult
         * receives whatever result this page sets before it finishes.
         */
        fun start(activity: FragmentActivity) {
            Intent().apply {
                setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java)
                activity.startActivityForResult(this, 1041)
            }
        }

        /**
         * Same as start, but also puts a boolean extra into the launch intent.
         */
        fun startWithFlag(activity: FragmentActivity, flag: Boolean) {
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), flag)
                setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java)
                activity.startActivityForResult(this, 1041)
            }
        }
    }

    /**
     * 广告控制器
     */
    private var adController: AdController? = null

    /**
     * 广告状态
     */
    private var adState = AdStateHolder()

    /**
     * Lazy, so the observer is created and registered only once the background video file is ready
     * in initBackgroundVideo.
     */
    private val lifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Resumes from the position saved on pause, so returning to the page continues
                    // the video instead of restarting it.
                    binding.vvBg.seekTo(viewModel.unlockStep)
                    binding.vvBg.start()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.unlockStep = binding.vvBg.currentPosition
                    binding.vvBg.pause()
                }

                // Releases the player and drops the completion listener, so the loop restart in
                // initBackgroundVideo cannot fire after destruction.
                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.suspend()
                    binding.vvBg.setOnCompletionListener(null)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 加载广告
     */
    private fun loadAd() {
        // Destroys any earlier controller so only one ad instance is live; loadAd is called again
        // after load failures and unfinished ads.
        adController?.destroy()
        adState.state = AdState.PREPARING
        adController = AdController(
            this,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener() {
                // Only hides the tips and leaves adState.state untouched, so showAd branches on
                // whatever state was last set.
                override fun onAdError(error: AdError?) {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onAdLoaded() {
                    adState.state = AdState.LOADED
                }

                override fun onRewardEarned() {
                    adState.state = AdState.VIDEO_FINISHED
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onVideoFinished() {
                    adState.state = AdState.VIDEO_FINISHED
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                // Closing the ad is the only path that leads to finishIfAdWatched, which either
                // finishes with a result or reloads.
                override fun onAdClosed() {
                    adState.state = AdState.CLOSED
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    finishIfAdWatched()
                }

                override fun onSkippedVideo() {
                    adState.isSkipped = true
                }

                override fun onAdShowed() {
                    adState.state = AdState.SHOWED
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                override fun onAdFailed(message: String?) {
                    adState.state = AdState.LOAD_FAILED
                }

                override fun onAdShowFailed() {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adState.state = AdState.SHOW_FAILED
                }
            }
        )
        // Set after the controller is built and before load(), so a LOADED or LOAD_FAILED set
        // later by the listener overrides it.
        adState.state = AdState.LOADING
        adController?.load()
    }

    /**
     * 显示广告
     */
    private fun showAd() {
        adController?.prepareShow()
        // LOADED shows the ad and returns early with no toast. LOADING only toasts a wait message.
        // Any other state, such as LOAD_FAILED or CLOSED, toasts and starts a fresh loadAd.
        val message = if (adState.state == AdState.LOADED) {
            adController?.show(this)
            return
        } else if (adState.state == AdState.LOADING) {
            getString(R.string.loading_plz_wait)
        } else {
            val text = getString(R.string.ad_load_failed_reloading_plz_wait)
            loadAd()
            text
        }
        ToastHelper.showToast(message, this)
    }

    override fun handleBackPressed() {
        super.handleBackPressed()
        viewModel.reportAction(StringDecoder.decode("", ""))
    }

    override fun initView() {
        // A missing extra yields false.
        viewModel.adWatched = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        initBackgroundVideo()
        loadAd()
        TrackReporter.reportPage(
            viewModel.pageId,
            "",
            VideoEffectTrackInfo(
                2,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                ""
            )
        )
    }

    override fun initListener() {
        binding.ivBtnWatchAd.setOnClickListener {
            viewModel.reportAction(StringDecoder.decode("", ""))
            showAd()
        }
        binding.ivBtnBuyVip.setOnClickListener {
            viewModel.reportAction(StringDecoder.decode("", ""))
            // When the launch intent carries a VideoDetailResponse, the VIP page is opened with
            // that video. Otherwise the generic purchase entry is used; both use request code
            // 1041.
            val video = intent.getSerializableExtra(StringDecoder.decode("", ""))
            if (video is VideoDetailResponse) {
                VipActivity.launchWithVideoDetail(this, video, 1041, "", "")
            } else {
                VipActivity.launchVipPurchase(
                    this,
                    "",
                    "",
                    1041,
                    11
                )
            }
        }
        binding.ivBtnBack.setOnClickListener {
            viewModel.reportAction(StringDecoder.decode("", ""))
            finish()
        }
        // 如果不是新用户，隐藏购买VIP按钮
        if (!UserSessionManager.isNewUser()) {
            // Existing users see only the watch-ad and back buttons.
            binding.ivBtnBuyVip.visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * VIP 页面返回成功时，带上结果关闭当前页面
     *
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the VIP page launched with 1041 closes this page,
        // reporting subscribedVip = true and watchedAd = false. Any other result keeps the page
        // open.
        if (requestCode == 1041 && resultCode == Activity.RESULT_OK) {
            setResult(
                Activity.RESULT_OK,
                viewModel.buildResultIntent(watchedAd = false, subscribedVip = true)
            )
            finish()
        }
    }

    /**
     * 广告关闭后检查广告是否已看完
     * 已看完或未跳过则带上结果关闭页面，否则提示并重新加载广告
     */
    private fun finishIfAdWatched() {
        // 检查广告是否已获得奖励
        val isAdWatched = adController?.adInfo?.isRewarded() == true
        // The page finishes when the ad is rewarded or was never skipped. For example, rewarded =
        // false with isSkipped = false still finishes with watchedAd = true. Only rewarded = false
        // together with isSkipped = true shows the toast and reloads.
        if (isAdWatched || !adState.isSkipped) {
            setResult(
                Activity.RESULT_OK,
                viewModel.buildResultIntent(watchedAd = true)
            )
            finish()
        } else {
            // 广告未完成播放，弹出提示
            val message = getString(R.string.ad_has_not_watch_finished_cannot_use)
            ToastHelper.showToast(message, this)
            loadAd()
        }
    }

    /**
     * 初始化背景视频，文件不存在时先从 assets 复制
     */
    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            val isAssetFileExists =
                File(FileUtils.getVideoDir() + File.separator + StringDecoder.decode("", "")).exists()
            // Short-circuit means the asset copy runs on the IO dispatcher only when the file is
            // missing.
            val isFileCopied = isAssetFileExists || withContext(Dispatchers.IO) {
                ResourceUtils.copyFileFromAssets(StringDecoder.decode("", ""), FileUtils.getVideoDir() + File.separator + StringDecoder.decode("", ""))
            }
            // If the copy fails, the page stays without a background video and the lifecycle
            // observer is never registered.
            if (!isFileCopied) return@launch
            withContext(Dispatchers.Main) {
                binding.apply {
                    vvBg.run {
                        // A newly added LifecycleEventObserver receives the events up to the
                        // current state, so ON_RESUME runs immediately if the page is already
                        // resumed.
                        lifecycle.addObserver(lifecycleObserver)
                        setVideoPath(FileUtils.getVideoDir() + File.separator + StringDecoder.decode("", ""))
                        start()
                        // Restarting on completion makes the background video loop.
                        setOnCompletionListener {
                            start()
                        }

                    }
                }
            }
        }
    }

    /**
     * 居中提示，显示 2.5 秒后移除
     *
     * @param isAdClosed 为 true 时直接移除提示
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + StringDecoder.decode("", "")
            // Closing removes the tip at once. Otherwise it is added, shown for 2500 ms, then
            // removed.
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                val lp = TipViewFactory.createLayoutParams(this@BabyPredictVipOrAdUnLockPageActivity)
                val tipView = TipViewFactory.createTipView(LayoutInflater.from(ActivityUtils.getTopActivity()), StringDecoder.decode("", ""))
                AdTipViewHelper.addTipView(tag, tipView, lp)
                // lifecycleScope cancels this coroutine on destroy, so if the page is destroyed
                // during the delay the removal below is not reached.
                delay(2500L)
                AdTipViewHelper.removeTipView(tag)
            }
        }
    }

    /**
     * 侧边提示
     *
     * @param isAdClosed 为 true 时移除提示
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + StringDecoder.decode("", "")
            // Unlike the center tip, the side tip has no timed removal; it stays until a later
            // call with isAdClosed = true.
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                AdTipViewHelper.showTip(StringDecoder.decode("", ""), tag)
            }
        }
    }
}
