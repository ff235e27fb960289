/*
 * Runs the screen shown while a template video is being made. It plays a preview video, rotates
 * tip text, animates progress bars over fixed durations and drives three ad controllers. initData
 * hands the launch intent to the view model, and initListener observes the view model's LiveData:
 * a video URL opens the preview screen, an output opens the completed screen, and a toast message
 * ends the screen. The speed-up ad's progress is recorded in adState, so a button press can show
 * it at once, queue it until it loads, or reload it. The preview screen's result is passed back to
 * this screen's caller, and then this screen finishes.
 */
package com.quaronia.finevideo.module.making

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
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
import com.quaronia.finevideo.databinding.ActivityTemplateMakingBinding
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.making.vm.TemplateMakingVM
import com.quaronia.finevideo.module.preview.TemplatePreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.ExitTemplateMakingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.StringDecoder
import unnamed.AdController
import unnamed.AdStateHolder
import unnamed.AdListener
import unnamed.AdContainer
import unnamed.AdRequest
import unnamed.ImageLoader
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.EventMessage2
import unnamed.AppEventBus as MessageBus
import unnamed.AdError
import unnamed.UserSessionManager
import unnamed.ClampUtils

class TemplateMakingActivity :
  BaseVBActivity<ActivityTemplateMakingBinding, TemplateMakingVM>() {

  companion object {
    /**
     * Used both when starting the preview screen and in onActivityResult, which ignores every
     * other request code.
     */
    const val REQUEST_CODE_PREVIEW = 10086
    /**
     * Length of one run of the main bar from 30 to pbMaking.max. With a max of 100, it eases
     * through 70 steps in 10 seconds.
     */
    const val MAKING_DURATION_MS = 10000L
    /**
     * Length of one cycle of the repeating VIP bar.
     */
    const val VIP_PROGRESS_DURATION_MS = 2000L

    @JvmField
    val KEY_PRIMARY = StringDecoder.decode("", "")
    @JvmField
    val KEY_SECONDARY = StringDecoder.decode("", "")
    @JvmField
    val KEY_TERTIARY = StringDecoder.decode("", "")

    /**
     * Starts this screen for a result with request code 1030 and sets the last boolean extra to
     * true, so the caller's onActivityResult receives 1030, not REQUEST_CODE_PREVIEW.
     */
    fun launchWithAutoPlay(activity: Activity, data: String, isContinue: Boolean) {
      val intent = Intent().apply {
        putExtra(StringDecoder.decode("", ""), data)
        putExtra(StringDecoder.decode("", ""), isContinue)
        putExtra(StringDecoder.decode("", ""), true)
      }
      intent.setClass(activity, TemplateMakingActivity::class.java)
      activity.startActivityForResult(intent, 1030)
    }

    /**
     * Like launchWithAutoPlay, but the caller chooses both trailing flags, each defaulting to
     * false, and the request code is 1040.
     */
    fun launchWithOptions(
      activity: Activity,
      data: String,
      isContinue: Boolean,
      isAutoPlay: Boolean = false,
      isMatting: Boolean = false
    ) {
      val intent = Intent().apply {
        putExtra(StringDecoder.decode("", ""), data)
        putExtra(StringDecoder.decode("", ""), isContinue)
        putExtra(StringDecoder.decode("", ""), isAutoPlay)
        putExtra(StringDecoder.decode("", ""), isMatting)
      }
      intent.setClass(activity, TemplateMakingActivity::class.java)
      activity.startActivityForResult(intent, 1040)
    }
  }

  /**
   * Banner controller; it is shown from its own onAdLoaded callback and destroyed in onDestroy.
   */
  private var bannerAd: AdController? = null
  /**
   * Set to null after a failure or close, so later ?. calls on it do nothing.
   */
  private var rewardAd: AdController? = null
  /**
   * Replaced each time initSpeedUpAd runs, and the previous instance is destroyed first.
   */
  private var interstitialAd: AdController? = null
  private var tipsSubscription: Disposable? = null
  private var progressAnimator: ValueAnimator? = null
  private var vipProgressAnimator: ValueAnimator? = null
  /**
   * Created on the first back press and reused after that.
   */
  private var exitDialog: ExitTemplateMakingDialog? = null
  /**
   * Set once the reward ad is shown, so a play auth that arrives later does not start playback
   * behind the ad.
   */
  private var autoPlayPaused = false
  /**
   * Set when speed-up is pressed before the ad has loaded; onAdLoaded clears it and shows the ad
   * once.
   */
  private var interstitialPending = false
  /**
   * Becomes true on the first repeat of the VIP animation, which freezes secondary progress where
   * the first cycle left it.
   */
  private var vipProgressFinished = false

  private var adState: AdStateHolder = AdStateHolder()

  /**
   * Kept as a single instance because Lifecycle ignores a duplicate addObserver of the same
   * observer. When it is added after the screen is resumed, the registry replays events up to the
   * current state, so ON_RESUME starts play right away.
   */
  private val playerLifecycleObserver: LifecycleEventObserver by lazy {
    LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_RESUME -> binding.videoView.play()
        Lifecycle.Event.ON_PAUSE -> binding.videoView.pause()
        Lifecycle.Event.ON_DESTROY -> binding.videoView.release()
        else -> {
        }
      }
    }
  }

  /**
   * All three ad loads start before the view model reads the intent.
   */
  override fun initData() {
    initSplashAd()
    initSpeedUpAd()
    initRewardAd()
    viewModel.onIntentReceived(intent)
    TrackReporter.getTrackInfo()?.let {
      TrackReporter.reportEvent(StringDecoder.decode("", ""), it)
    }
  }

  override fun initImmersionBar() {
    ImmersionBar.with(this)
      .flymeOSStatusBarFontColor(R.color.white)
      .statusBarDarkFont(false)
      .transparentStatusBar()
      .keyboardEnable(true)
      .init()
  }

  override fun initListener() {
    MessageBus.getInstance().post(EventMessage2<Any>(20001))

    // Ticks first after 3 seconds and then every 3 seconds. observeOn moves each tick to the main
    // thread before the view is touched.
    tipsSubscription =
      Observable.interval(3, 3, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { rotateTips(it) }

    binding.ivBack.setOnClickListener { handleBackPressed() }
    binding.tvBtnSpeedUp.setOnClickListener { onSpeedUpClick() }
    binding.ivBtnVipSpeedUp.setOnClickListener { onVipSpeedUpClick() }

    viewModel.playResponseLiveData.observe(this) { onPlayAuthReceived(it) }
    viewModel.coverLiveData.observe(this) { loadTemplateImage(it) }
    viewModel.toastLiveData.observe(this) { shareAndFinish(it) }
    viewModel.videoUrlLiveData.observe(this) { onMakingComplete(it) }
    viewModel.outputLiveData.observe(this) { handleMakingResult(it) }

    // Users who are not new lose the VIP button here, and startProgressAnimations hides it again
    // for VIP users.
    if (!UserSessionManager.isNewUser()) {
      binding.ivBtnVipSpeedUp.visibility = View.GONE
    }
    startProgressAnimations()
  }

  // Shows the next tip, wrapping around to the first one.
  private fun rotateTips(tick: Long?) {
    // Index wraps around. With three messages it goes 0→1→2→0.
    viewModel.tipIndex = if (viewModel.tipIndex < viewModel.getLoadingMessages().size - 1) {
      viewModel.tipIndex + 1
    } else {
      0
    }
    binding.tvMakingTips.setText(viewModel.getLoadingMessages()[viewModel.tipIndex])
  }

  private fun onSpeedUpClick() {
    viewModel.trackEvent(StringDecoder.decode("", ""))
    showInterstitialOrToast()
  }

  /**
   * Opens the VIP screen with request code 10000. The template type falls back to -1 when there is
   * no making info.
   */
  private fun onVipSpeedUpClick() {
    viewModel.trackEvent(StringDecoder.decode("", ""))
    VipActivity.startVipActivity(
      this,
      StringDecoder.decode("", ""),
      10000,
      viewModel.getFaceMakingInfo()?.templateName,
      viewModel.getFaceMakingInfo()?.templateType ?: -1,
      viewModel.getFaceMakingInfo()?.id, StringDecoder.decode("", ""),
      StringDecoder.decode("", "")
    )
  }

  /**
   * Triggered by playResponseLiveData. Autoplay is turned off if the reward ad is already on
   * screen.
   */
  private fun onPlayAuthReceived(response: PlayResponse) {
    binding.videoView.visibility = View.VISIBLE
    lifecycle.addObserver(playerLifecycleObserver)
    val playAuth = AliyunPlayAuth.AliyunPlayAuthBuilder().apply {
      // Requires the making info and its videoId to be non-null; otherwise !! throws.
      setVid(viewModel.getFaceMakingInfo()?.videoId!!)
      setPlayAuth(response.playAuth)
    }
    binding.videoView.setAutoPlay(!autoPlayPaused)
    binding.videoView.playWithAuth(playAuth.build())
  }

  private fun loadTemplateImage(url: String) {
    binding.ivTemplate.visibility = View.VISIBLE
    ImageLoader.loadNetworkOrWebp(this, 0, url, url, binding.ivTemplate)
  }

  /**
   * Any message from toastLiveData ends the screen without setting a result here.
   */
  private fun shareAndFinish(path: String) {
    ToastUtils2.show(path, AppContext.instance)
    finish()
  }

  /**
   * Triggered by videoUrlLiveData. The reward ad is destroyed so it cannot appear over the
   * finished result.
   */
  private fun onMakingComplete(done: String) {
    rewardAd?.destroy()
    binding.videoView.pause()
    onMakingFinished()
  }

  /**
   * Success depends on the view model's JSON having text, not on the emitted path. RESULT_OK is
   * set only on success.
   */
  private fun handleMakingResult(path: String) {
    val result = viewModel.getFaceMakingInfoJson()
    if (StringUtils2.hasText(result)) {
      viewModel.trackEvent(StringDecoder.decode("", ""))
      CompletedActivity.launch(
        this,
        result,
        viewModel.isPreview
      )
      setResult(Activity.RESULT_OK)
      finish()
    } else {
      val msg = StringDecoder.decode("", "")
      viewModel.trackEvent(StringDecoder.decode("", ""), msg)
      ToastUtils2.show(msg, AppContext.instance)
      finish()
    }
  }

  /**
   * Loads and then calls prepareShow; the banner is actually shown from onAdLoaded. The container
   * stays visible only while an ad is loaded, and failure, error or close hides it.
   */
  private fun initSplashAd() {
    val adContainer = AdContainer()
    adContainer.setContainer(binding.flAdContainer)
    val controller = AdController(
      this,
      AdRequest(AdProductIdConst.templateMakingFlowAdId),
      adContainer,
      object : AdListener() {
        override fun onAdLoaded() {
          // Clears earlier content before the new ad is shown into the container.
          binding.flAdContainer.removeAllViews()
          binding.flAdContainer.visibility = View.VISIBLE
          bannerAd?.show(this@TemplateMakingActivity)
        }

        override fun onAdFailed(message: String?) {
          viewModel.trackVideoEffect(StringDecoder.decode("", ""), message)
          binding.flAdContainer.visibility = View.GONE
        }

        override fun onAdError(error: AdError?) {
          viewModel.trackVideoEffect(
            StringDecoder.decode("", ""),
            "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
          )
          binding.flAdContainer.visibility = View.GONE
        }

        override fun onAdClosed() {
          binding.flAdContainer.removeAllViews()
          binding.flAdContainer.visibility = View.GONE
        }
      }
    )
    bannerAd = controller
    controller.load()
    bannerAd?.prepareShow()
  }

  // Loaded at start and shown as soon as it is ready, unless making is already done.
  private fun initRewardAd() {
    val adRequest = AdRequest(StringDecoder.decode("", ""))
    val adContainer = AdContainer()
    val listener = object : AdListener() {
      override fun onAdLoaded() {
        // A video URL with text means making is done, so the reward ad is then skipped.
        val done = StringUtils2.hasText(viewModel.videoUrlLiveData.value)
        if (!isFinishing && !isDestroyed && !done) {
          rewardAd?.show(this@TemplateMakingActivity)
          autoPlayPaused = true
        }
      }

      override fun onAdFailed(message: String?) {
        rewardAd?.destroy()
        rewardAd = null
      }

      // Autoplay is turned back on, but play is called only when RESUMED; otherwise the lifecycle
      // observer's ON_RESUME plays the video later.
      override fun onAdClosed() {
        rewardAd?.destroy()
        rewardAd = null
        binding.videoView.setAutoPlay(true)
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
          return
        }
        binding.videoView.play()
      }
    }
    val controller = AdController(this, adRequest, adContainer, listener)
    rewardAd = controller
    controller.load()
  }

  // Ad shown by the speed-up button; its state is tracked in adState.
  private fun initSpeedUpAd() {
    // The old controller is torn down before a new one takes its place.
    interstitialAd?.destroy()
    val adContainer = AdContainer()
    adContainer.setAdTag(StringDecoder.decode("", ""))
    // Moves PREPARING → LOADING before load; callbacks then move it to LOADED, LOAD_FAILED, SHOWED
    // or CLOSED.
    adState.state = AdState.PREPARING
    interstitialAd = AdController(
      this,
      AdRequest(AdProductIdConst.templateMakingSpeedUpVideoAdId),
      adContainer,
      object : AdListener() {
        override fun onAdLoaded() {
          adState.state = AdState.LOADED
          if (interstitialPending) {
            interstitialPending = false
            interstitialAd?.show(this@TemplateMakingActivity)
          }
        }

        override fun onAdError(error: AdError?) {}

        override fun onAdFailed(message: String?) {
          adState.state = AdState.LOAD_FAILED
        }

        override fun onAdClosed() {
          adState.state = AdState.CLOSED
        }

        override fun onSkippedVideo() {
          adState.setSkipped(true)
        }

        override fun onAdShowed() {
          adState.state = AdState.SHOWED
        }
      }
    )
    adState.state = AdState.LOADING
    interstitialAd?.load()
  }

  /**
   * LOADED shows the ad at once. LOADING marks it pending and shows a wait toast. Any other state,
   * such as LOAD_FAILED or CLOSED, also marks it pending, reloads through initSpeedUpAd and
   * toasts. Pending stays true, so the reloaded ad shows as soon as it loads.
   */
  private fun showInterstitialOrToast() {
    interstitialAd?.prepareShow()
    when (adState.state) {
      AdState.LOADED -> interstitialAd?.show(this)
      else -> {
        interstitialPending = true
        val message = if (adState.state == AdState.LOADING) {
          getString(R.string.loading_plz_wait)
        } else {
          val text = getString(R.string.ad_load_failed_reloading_plz_wait)
          initSpeedUpAd()
          text
        }
        ToastUtils.showShort(message)
      }
    }
  }

  /**
   * The bar jumps to full. On success, the preview starts with REQUEST_CODE_PREVIEW and this
   * screen stays open for its result; on failure it finishes with RESULT_OK.
   */
  private fun onMakingFinished() {
    binding.pbMaking.progress = binding.pbMaking.max
    val path = viewModel.getFaceMakingInfoJson()
    if (StringUtils2.hasText(path)) {
      viewModel.trackEvent(StringDecoder.decode("", ""))
      TemplatePreviewActivity.start(
        this,
        path,
        viewModel.isPreview,
        viewModel.isFromAlbum,
        REQUEST_CODE_PREVIEW
      )
      setResult(Activity.RESULT_OK)
    } else {
      val msg = StringDecoder.decode("", "")
      viewModel.trackEvent(StringDecoder.decode("", ""), msg)
      ToastUtils2.show(msg, AppContext.instance)
      setResult(Activity.RESULT_OK)
      finish()
    }
  }

  /**
   * The main bar always starts at 30 and runs for MAKING_DURATION_MS. VIP users get no VIP bar and
   * no VIP button.
   */
  private fun startProgressAnimations() {
    val primary = ValueAnimator.ofInt(30, binding.pbMaking.max).apply {
      duration = MAKING_DURATION_MS
      interpolator = AccelerateDecelerateInterpolator()
      addUpdateListener { updateMakingProgress(it) }
    }
    progressAnimator = primary
    primary.start()
    if (UserSessionManager.isVip()) {
      binding.ivBtnVipSpeedUp.visibility = View.GONE
      binding.pbMakingVip.visibility = View.GONE
      return
    }
    // Loops from 30 to max every 2 seconds without end, until onDestroy cancels it.
    val secondary = ValueAnimator.ofInt(30, binding.pbMakingVip.max).apply {
      duration = VIP_PROGRESS_DURATION_MS
      interpolator = AccelerateDecelerateInterpolator()
      repeatMode = ValueAnimator.RESTART
      repeatCount = ValueAnimator.INFINITE
      addUpdateListener { updateVipProgress(it) }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {
          vipProgressFinished = true
        }
      })
    }
    vipProgressAnimator = secondary
    secondary.start()
  }

  private fun updateMakingProgress(animator: ValueAnimator) {
    binding.pbMaking.progress = animator.animatedValue as Int
  }

  /**
   * Secondary progress is the doubled progress passed to ClampUtils.clamp with bounds 0 and max.
   * With a max of 100, progress 40 gives 80. This happens only during the first cycle.
   */
  private fun updateVipProgress(animator: ValueAnimator) {
    binding.pbMakingVip.progress = animator.animatedValue as Int
    if (!vipProgressFinished) {
      binding.pbMakingVip.secondaryProgress =
        ClampUtils.clamp(binding.pbMakingVip.progress * 2, 0, binding.pbMakingVip.max)
    }
  }

  /**
   * The boolean extra defaults to false when no data comes back. Only the preview request forwards
   * it to this screen's caller and finishes.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val shouldContinue = data?.getBooleanExtra(
      StringDecoder.decode("", ""), false
    ) ?: false
    if (requestCode == REQUEST_CODE_PREVIEW) {
      val result =
        Intent().apply {
          putExtra(
            StringDecoder.decode("", ""), shouldContinue
          )
        }
      setResult(Activity.RESULT_OK, result)
      finish()
    }
  }

  /**
   * The exit dialog is shown instead of closing the screen, and its callback asks the view model
   * to cancel the face fusion.
   */
  override fun handleBackPressed() {
    if (exitDialog == null) {
      exitDialog = ExitTemplateMakingDialog(this, viewModel.isPreview) { viewModel.checkCancelVideoFaceFusion() }
    }
    exitDialog?.showPopupWindow()
    TrackReporter.getTrackInfo()?.let {
      TrackReporter.reportEvent(
        StringDecoder.decode("", ""),
        it,
        null
      )
    }
  }

  /**
   * Cancelling the animators and disposing the tip ticks stops their callbacks from touching the
   * binding after destroy.
   */
  override fun onDestroy() {
    super.onDestroy()
    bannerAd?.destroy()
    tipsSubscription?.dispose()
    progressAnimator?.cancel()
    vipProgressAnimator?.cancel()
    rewardAd?.destroy()
  }
}
