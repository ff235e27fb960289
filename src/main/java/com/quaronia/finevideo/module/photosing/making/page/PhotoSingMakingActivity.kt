/*
 * Shows a progress screen while a photo-sing video is being made, then sends the user on when the
 * view model reports a result. initData starts a banner ad, preloads a reward ad and loads a video
 * ad, then hands the launch intent to the view model. initListener wires the view model's
 * LiveData, a tip-rotation timer, click handlers and the progress bars. The speed-up tap and the
 * reward ad's callbacks share adStateHolder and awaitingRewardAd, so a tap made before the ad has
 * loaded shows it as soon as it arrives. A non-empty result opens the preview screen, whose result
 * is passed back in onActivityResult before this screen closes.
 */
package com.quaronia.finevideo.module.photosing.making.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityPhotoSingMakingBinding
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.photosing.making.vm.PhotoSingMakingVM
import com.quaronia.finevideo.module.photosing.preview.page.PhotoSingPreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.ExitTemplateMakingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.ClampUtils
import unnamed.AdError

class PhotoSingMakingActivity : BaseVBActivity<ActivityPhotoSingMakingBinding, PhotoSingMakingVM>() {
    private var exitDialog: ExitTemplateMakingDialog? = null
    private var adStateHolder: AdStateHolder = AdStateHolder()
    private var timerSubscription: Disposable? = null
    private var bannerAdManager: AdController? = null
    private var videoAdManager: AdController? = null
    private var preloadedAdManager: AdController? = null
    private var mainProgressAnimator: ValueAnimator? = null
    private var vipProgressAnimator: ValueAnimator? = null
    /**
     * Set when the speed-up button is tapped before the reward ad has loaded; the ad's onAdLoaded
     * clears it and shows the ad at once.
     */
    private var awaitingRewardAd: Boolean = false
    /**
     * Turns true on the first repeat of the VIP bar animation and is never reset here, so the
     * secondary progress is only updated during the first cycle.
     */
    private var vipAnimationRepeated: Boolean = false
    /**
     * Set once the video ad is shown; the playResponse observer then turns auto-play off so the
     * template video does not start under the ad, and closing the ad turns it back on.
     */
    private var skipAutoPlay: Boolean = false



    /**
     * Loads the flow ad into flAdContainer; on error or failure an event is reported and the
     * container is hidden, and on load the container is cleared and the ad shown.
     */
    private fun loadBannerAd() {
        val adContainer = AdContainer().apply {
            setContainer(binding.flAdContainer)
        }
        AdController(
            this,
            AdRequest(AdProductIdConst.templateMakingFlowAdId),
            adContainer,
            object : AdListener() {
                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.isVisible = false
                }

                override fun onAdError(error: AdError?) {
                    viewModel.reportEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
                    )
                    binding.flAdContainer.isVisible = false
                }

                override fun onAdFailed(adId: String?) {
                    viewModel.reportEvent(StringDecoder.decode("", ""), adId)
                    binding.flAdContainer.isVisible = false
                }

                override fun onAdLoaded() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.isVisible = true
                    bannerAdManager?.show(this@PhotoSingMakingActivity)
                }
            }
        ).also {
            // Stored before load() runs, so onAdLoaded finds bannerAdManager set even if it fires
            // during load(); prepareShow below uses the same stored controller.
            bannerAdManager = it
        }.load()
        bannerAdManager?.prepareShow()
    }

    /**
     * The video ad is destroyed and its field nulled on close or failure, so the later destroy()
     * calls in the videoPath observer and onDestroy become no-ops.
     */
    private fun loadVideoAd() {
        val adRequest = AdRequest(StringDecoder.decode("", ""))
        AdController(
            this,
            adRequest,
            AdContainer(),
            object : AdListener() {
                override fun onAdClosed() {
                    videoAdManager?.destroy()
                    videoAdManager = null
                    binding.videoView.setAutoPlay(true)
                    // If the screen is not resumed when the ad closes, playback is left to
                    // playerLifecycleObserver, which calls play() on the next ON_RESUME.
                    if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return
                    }
                    binding.videoView.play()
                }

                override fun onAdFailed(adId: String?) {
                    videoAdManager?.destroy()
                    videoAdManager = null
                }

                override fun onAdLoaded() {
                    // A non-empty videoPath means the made video has already arrived, so the ad is
                    // not shown over the preview hand-off.
                    val isVideoPlaying = StringUtils2.isNotEmpty(viewModel.videoPath.value)
                    if (isFinishing || isDestroyed || isVideoPlaying) {
                        return
                    }
                    //加载完成后展示广告
                    videoAdManager?.show(this@PhotoSingMakingActivity)
                    skipAutoPlay = true
                }
            }
        ).also {
            videoAdManager = it
        }.load()
    }

    /**
     * Any earlier reward controller is destroyed first, so only the newest one's callbacks drive
     * adStateHolder. The state goes PREPARING, then LOADING right before load(), and the callbacks
     * move it to LOADED, LOAD_FAILED, SHOWED or CLOSED.
     */
    private fun preloadRewardAd() {
        preloadedAdManager?.destroy()
        val adContainer = AdContainer().apply {
            setAdTag(StringDecoder.decode("", ""))
        }

        adStateHolder.setState(AdState.PREPARING)

        // 创建广告管理器
        preloadedAdManager = AdController(
            this,
            AdRequest(AdProductIdConst.templateMakingSpeedUpVideoAdId),
            adContainer,
            object : AdListener() {
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    if (awaitingRewardAd) {
                        awaitingRewardAd = false
                        preloadedAdManager?.show(this@PhotoSingMakingActivity)
                    }
                }

                override fun onAdFailed(adId: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }

                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                }

                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                }

                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                }

                override fun onAdError(error: AdError?) {
                }
            }
        )
        adStateHolder.setState(AdState.LOADING)
        preloadedAdManager?.load()

    }


    /**
     * Shows the reward ad only in the LOADED state; otherwise it marks the tap as waiting. While
     * LOADING it just asks the user to wait. Any other state (PREPARING, LOAD_FAILED, SHOWED,
     * CLOSED) gets the failure message and a fresh preload. For example, after one ad has been
     * watched and closed the state is CLOSED, so the next tap reloads and the new ad shows itself
     * on load.
     */
    private fun showRewardAd() {
        preloadedAdManager?.prepareShow()
        if (adStateHolder.getState() == AdState.LOADED) {
            preloadedAdManager?.show(this@PhotoSingMakingActivity)
        } else {
            awaitingRewardAd = true
            ToastUtils.showShort(
                if (adStateHolder.getState() == AdState.LOADING) {
                    getString(R.string.loading_plz_wait)
                } else {
                    getString(R.string.ad_load_failed_reloading_plz_wait).also {
                        preloadRewardAd()
                    }
                }
            )
        }

    }

    /**
     * Fills the bar, then needs non-empty JSON from the view model. With it, the preview screen
     * opens under PREVIEW_REQUEST_CODE and this screen stays open so onActivityResult can forward
     * the preview's result. Without it, a toast is shown and the screen finishes. Both paths set
     * RESULT_OK.
     */
    private fun finishMaking() {
        binding.pbMaking.progress = binding.pbMaking.max
        val json = viewModel.toJson2()
        if (StringUtils2.isNotEmpty(json)) {
            viewModel.reportEvent(StringDecoder.decode("", ""))
            PhotoSingPreviewActivity.start(
                this,
                json,
                viewModel.isPreview,
                viewModel.isFromDraft,
                PREVIEW_REQUEST_CODE
            )
            setResult(Activity.RESULT_OK)
        } else {
            val msg = StringDecoder.decode("", "")
            viewModel.reportEvent(StringDecoder.decode("", ""), msg)
            ToastUtils2.show(msg, AppContext.instance)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Both bars start at 30. The main bar runs once to its max over MAIN_PROGRESS_DURATION_MS on a
     * timer, not from real making progress; the real result arrives through videoPath. The VIP bar
     * loops every VIP_PROGRESS_DURATION_MS for non-VIP users only.
     */
    private fun startProgressAnimations() {
        mainProgressAnimator = ValueAnimator.ofInt(30, binding.pbMaking.max).apply {
            duration = MAIN_PROGRESS_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                binding.pbMaking.progress = animation.animatedValue as Int
            }
        }.also {
            it.start()
        }

        if (UserSessionManager.isVip()) {
            binding.ivBtnVipSpeedUp.isVisible = false
            binding.pbMakingVip.isVisible = false
        } else {
            vipProgressAnimator = ValueAnimator.ofInt(30, binding.pbMakingVip.max).apply {
                duration = VIP_PROGRESS_DURATION_MS
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    binding.pbMakingVip.progress = animation.animatedValue as Int
                    // Until the first repeat, the secondary bar runs ahead at twice the progress
                    if (!vipAnimationRepeated) {
                        // With a max of 100, progress 30 gives 60 and progress 70 gives 140,
                        // clamped to 100. Since the bar nears max before the first repeat, the
                        // secondary value is left at max afterwards.
                        binding.pbMakingVip.secondaryProgress = ClampUtils.clamp(binding.pbMakingVip.progress * 2, 0, binding.pbMakingVip.max)
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        vipAnimationRepeated = true
                    }
                })
            }.also {
                it.start()
            }
        }
    }

    /**
     * The exit dialog is built once and reused; confirming it asks the view model to cancel the
     * face fusion job. The back icon also routes here.
     */
    override fun handleBackPressed() {
        if (exitDialog == null) {
            exitDialog = ExitTemplateMakingDialog(this, viewModel.isPreview,onOkClick = {
                viewModel.checkCancelTCVideoFaceFusionJob()
            })
        }
        exitDialog?.showPopupWindow()
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.track(StringDecoder.decode("", ""), it, null)
        }
    }

    /**
     * Starts all three ad loads, then gives the launch intent to the view model, whose results
     * come back through the LiveData observed in initListener.
     */
    override fun initData() {
        loadBannerAd()
        preloadRewardAd()
        loadVideoAd()
        viewModel.handleIntent(intent)
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.track(StringDecoder.decode("", ""), it)
        }
    }

    override fun initListener() {
        EventBus.getInstance().post(
            EventMessage2<Any>(20001)
        )
        // Ticks first after 3 s, then every 3 s on the main thread, and cycles requestCount
        // through allowedTypes. With 3 tips it goes 0→1→2→0, since 2 < 3-1 is false. allowedTypes
        // must be non-empty, because an index is read on every tick.
        timerSubscription =
            Observable.interval(3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (viewModel.requestCount < viewModel.allowedTypes.size - 1) {
                        viewModel.requestCount += 1
                    } else {
                        viewModel.requestCount = 0
                    }
                    binding.tvMakingTips.text = viewModel.allowedTypes[viewModel.requestCount]
                }
        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }
        binding.tvBtnSpeedUp.setOnClickListener {
            viewModel.reportEvent(StringDecoder.decode("", ""))
            showRewardAd()
        }
        binding.ivBtnVipSpeedUp.setOnClickListener {
            viewModel.reportEvent(StringDecoder.decode("", ""))
            // When faceMakingInfo is null the template name and id are passed as null and the type
            // as -1.
            VipActivity.startVipActivity(
                this,
                StringDecoder.decode("", ""),
                10000,
                viewModel.faceMakingInfo?.templateName,
                viewModel.faceMakingInfo?.templateType ?: -1,
                viewModel.faceMakingInfo?.id,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        // Shows the player and ties play, pause and release to the activity lifecycle. Re-adding
        // the same lazy observer on a later emission is ignored by the lifecycle registry. The !!
        // requires faceMakingInfo and its videoId to be set before playResponse emits.
        viewModel.playResponse.observe(this) {
            binding.videoView.isVisible = true
            lifecycle.addObserver(playerLifecycleObserver)
            val vidSts = AliyunPlayAuth.AliyunPlayAuthBuilder().apply {
                setVid(viewModel.faceMakingInfo?.videoId!!)
                setPlayAuth(it.playAuth)
            }
            binding.videoView.setAutoPlay(!skipAutoPlay)
            binding.videoView.playWithAuth(vidSts.build())
        }
        viewModel.convertedPath.observe(this) {
            binding.ivTemplate.isVisible = true
            ImageLoader.loadNetworkOrWebp(this, 0, it, it, binding.ivTemplate)
        }
        // Any message from the view model ends the screen after it is shown.
        viewModel.message.observe(this) {
            ToastUtils2.show(it, AppContext.instance)
            finish()
        }
        // The made video is ready: the video ad is torn down and playback paused before moving on
        // to the preview.
        viewModel.videoPath.observe(this) {
            videoAdManager?.destroy()
            binding.videoView.pause()
            finishMaking()
        }
        // On error, saved making info still lets the user reach the completed screen; otherwise
        // the screen closes after a toast, without setting a result.
        viewModel.error.observe(this) {
            val json = viewModel.toJson2()
            if (StringUtils2.isNotEmpty(json)) {
                viewModel.reportEvent(StringDecoder.decode("", ""))
                CompletedActivity.launch(this, json, viewModel.isPreview)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                val msg = StringDecoder.decode("", "")
                viewModel.reportEvent(StringDecoder.decode("", ""), msg)
                ToastUtils2.show(msg, AppContext.instance)
                finish()
            }
        }
        // The VIP speed-up button is offered only to new users; startProgressAnimations also hides
        // it for VIP users.
        if (!UserSessionManager.isNewUser()) {
            binding.ivBtnVipSpeedUp.isVisible = false
        }
        startProgressAnimations()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Any returning activity finishes this screen. Only a result for PREVIEW_REQUEST_CODE forwards
     * the boolean extra, which defaults to false when data or the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isUseFinish = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
        if (requestCode == PREVIEW_REQUEST_CODE) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), isUseFinish)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Stops the tip timer and both animators so their callbacks do not touch the binding after
     * destroy. The video view itself is released by playerLifecycleObserver on ON_DESTROY once it
     * has been registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdManager?.destroy()
        timerSubscription?.dispose()
        mainProgressAnimator?.cancel()
        vipProgressAnimator?.cancel()
        videoAdManager?.destroy()
    }

    companion object {
        @JvmField
        val PLACEHOLDER_VALUE: String = StringDecoder.decode("", "")
        @JvmField
        val JSON: String = StringDecoder.decode("", "")
        /**
         * Main bar fills once in 10 s; the VIP bar loops every 2 s.
         */
        const val MAIN_PROGRESS_DURATION_MS = 10_000L
        const val VIP_PROGRESS_DURATION_MS = 2_000L
        const val PREVIEW_REQUEST_CODE: Int = 10086

        /**
         * Packs the path and three flags into the intent and starts this screen for a result under
         * request code 1040.
         */
        fun start(
            activity: Activity,
            path: String,
            isPreview: Boolean,
            isFromDraft: Boolean = false,
            skipAutoPlay: Boolean = false
        ) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), path)
                putExtra(StringDecoder.decode("", ""), isPreview)
                putExtra(StringDecoder.decode("", ""), isFromDraft)
                putExtra(StringDecoder.decode("", ""), skipAutoPlay)
                setClass(activity, PhotoSingMakingActivity::class.java)
            }
            activity.startActivityForResult(intent, 1040)
        }
    }


    /**
     * Lazy, so every registration uses the same instance and the player gets one play, pause or
     * release per lifecycle event.
     */
    private val playerLifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> binding.videoView.play()
                Lifecycle.Event.ON_PAUSE -> binding.videoView.pause()
                Lifecycle.Event.ON_DESTROY -> binding.videoView.release()
                else -> Unit
            }
        }
    }
}
