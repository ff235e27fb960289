/*
 * Runs the app's launch screen. It gets permission and launch configuration, then loads either a
 * splash ad with a ten-second fallback timer or, for a special channel, a video ad whose end
 * closes the app. Control runs initData → checkPermissionsAndStart → (permission cancel →
 * fetchLaunchConfig → handleLaunchResult) → startAppFlow, which starts the ad, the muted looping
 * splash video and the view model setup. The view model flags isResumed, hasPlaced, configLoaded,
 * splashFail and isAdClicked are shared by the lifecycle callbacks, the ad listener and the timer.
 * Together they decide when a loaded ad may be shown and when a failure leads on to MainActivity.
 */
package com.quaronia.finevideo.module.splash

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.gyf.barlibrary.ImmersionBar
import com.heytap.msp.push.HeytapPushManager
import com.quaronia.ad.SubstituteAdUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashBinding
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.AdConfigManager
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdSdkInitializer
import unnamed.AppExitHelper
import unnamed.AppLogger
import unnamed.AppNames
import unnamed.BannerNotificationHelper
import unnamed.ChannelConfig
import unnamed.DeviceInfo2
import unnamed.DownloadCache
import unnamed.ExperimentHolder
import unnamed.LaunchResult
import unnamed.AppLogger as LogPrinter
import unnamed.AppLogger as LogWrapper
import unnamed.PermissionListener
import unnamed.ProcessHelper
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.WidgetHelper
import unnamed.PrivacyConfig

/**
 * Binding and view model come from BaseVBActivity; implementing CancelAdapt keeps this screen out
 * of AutoSize's density adaptation.
 */
@SensorsDataIgnoreTrackAppViewScreen
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVBActivity<ActivitySplashBinding, SplashVM>(),
    CancelAdapt {

    /**
     * Fallback timer that ends the splash. Each scheduleTimeout replaces it, a loaded ad disposes
     * it, and onDestroy disposes it.
     */
    var countDownDisposable: Disposable? = null
    /**
     * Splash ad controller; onResume, onAdLoaded or onSplashPathChanged show it, depending on
     * which of them finds the ad loaded and the screen ready.
     */
    private var adController: AdController? = null
    /**
     * Used only on the special-channel path, where every terminal ad event ends the process.
     */
    private var videoAdController: AdController? = null
    /**
     * Drives pbProgress during the splash; resetProgress cancels it and clears the reference.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Loaded only until DownloadCache holds its flag; it exists to record the loaded ad's price
     * once.
     */
    private var preAdController: AdController? = null
    /**
     * Released before a new player is built and again in onDestroy.
     */
    private var player: ExoPlayer? = null

    /**
     * 避免重复上报播放数据
     */
    private var playError = false

    // 视频尚未缓存时标记，拷贝完成后再播放
    private var isObserveCountDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-root instance means the app's task already exists, so this instance forwards any
        // action to MainActivity, hands the intent to the view model and finishes instead of
        // running the splash.
        if (!isTaskRoot) {
            val action = intent?.getStringExtra(StringDecoder.decode("", "")) ?: ""
            val deepLink = intent?.getStringExtra(StringDecoder.decode("", "")) ?: ""
            AppLogger.log(
                TAG,
                StringDecoder.decode("", "")
                        + action + StringDecoder.decode("", "") + deepLink
            )
            if (StringUtils2.isNotEmpty(action)) {
                val newIntent = intent
                // Reuses the launch Intent itself, so its extras and data reach MainActivity
                // unchanged.
                newIntent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(newIntent)
            }
            viewModel.handleIntent(intent)
            finish()
        }
        // Called on both paths because Android requires super.onCreate even for an activity that
        // finishes at once.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Every controller, the timer and the player are released here, since any of them may
        // still be pending when the screen goes away.
        super.onDestroy()
        adController?.destroy()
        videoAdController?.destroy()
        preAdController?.destroy()
        countDownDisposable?.dispose()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        viewModel.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.isResumed = true
        // Three cases. If the ad is already loaded, it is shown and configLoaded is cleared so
        // onAdLoaded will not show it again. If an earlier failure, timeout or ad click set
        // splashFail, the screen moves on. Otherwise it is marked ready, so an ad that loads later
        // is shown at once.
        if (viewModel.isResumed && viewModel.hasPlaced) {
            viewModel.configLoaded = false
            adController?.show(this@SplashActivity)
        } else if (viewModel.splashFail) {
            toMainActivity()
        } else {
            viewModel.configLoaded = true
        }
    }

    override fun onBindingReady() {}

    override fun initData() {
        val downloadCache = DownloadCache
        // Writes the flag only if it is not yet set; nothing here resets it.
        if (!downloadCache.getBoolean(StringDecoder.decode("", ""), false)) {
            downloadCache.putBoolean(StringDecoder.decode("", ""), true)
        }
        // Permission and config work runs alongside the asset copy started on the next line, so
        // the video file may become ready before or after playVideoOrDefer asks for it.
        checkPermissionsAndStart()
        prepareSplashVideo()
        // Reports the launch source: one report when the action matches, or another when the
        // boolean extra is set.
        if (intent.action == StringDecoder.decode("", "")) {
            TrackReporter.trackLaunchAction(StringDecoder.decode("", ""))
        } else if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            TrackReporter.trackClick(StringDecoder.decode("", ""))
        }
    }

    override fun observeViewModel() {
        // Login state starts the pre-ad and setup, the banner result drives the widget prompt, and
        // a splash path change resolves the progress bar and the pending ad.
        viewModel.loginLiveData.observe(this) { logIn -> this.onPrivacyChanged(logIn) }
        viewModel.bannerLiveData.observe(this) { loadWithoutError -> this.onCountdownObserved(loadWithoutError) }
        viewModel.splashPathLiveData.observe(this) { path -> this.onSplashPathChanged(path) }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentBar()
            .init()
    }

    private val playerListener = object : Player.Listener {

        override fun onRenderedFirstFrame() {
            if (!playError) {
                TrackReporter.trackSplashVideoPlay(true)
                playError = true
            }
        }

        // Shows the video group whenever playback is requested, whatever the playback state.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                binding.groupVideo.visibility = View.VISIBLE
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (!playError) {
                TrackReporter.trackSplashVideoPlay(false)
                playError = true
            }
        }
    }

    private val adListener = object : AdListener() {
        // A loaded ad stops the fallback timer and fills the bar. It is shown at once only when
        // the screen is in front, no ad was clicked and configLoaded is set. Otherwise hasPlaced
        // lets onResume or onSplashPathChanged show it later.
        override fun onAdLoaded() {
            countDownDisposable?.dispose()
            resetProgress()
            viewModel.hasPlaced = true
            if (viewModel.isResumed && !viewModel.isAdClicked && viewModel.configLoaded) {
                adController?.show(this@SplashActivity)
            }
        }

        override fun onAdFailed(error: String?) {
            trackSplashEvent(StringDecoder.decode("", ""), error)
            viewModel.splashFail = true
            viewModel.hasPlaced = false
            // Moves on at once when the screen is in the background or was already ready.
            // Otherwise splashFail makes a later onResume move on.
            if (!viewModel.isResumed || viewModel.configLoaded) {
                toMainActivity()
            }
        }

        override fun onAdError(error: AdError?) {
            trackSplashEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + error?.code + StringDecoder.decode("", "") + error?.message
            )
            viewModel.splashFail = true
            viewModel.hasPlaced = false
            if (!viewModel.isResumed || viewModel.configLoaded) {
                toMainActivity()
            }
        }

        // Clearing the readiness flags and setting splashFail means that returning from the ad's
        // landing page goes through onResume straight to MainActivity, not back to the ad.
        override fun onAdClicked() {
            ExperimentHolder.setSplashTime(System.currentTimeMillis())
            viewModel.splashFail = true
            viewModel.configLoaded = false
            viewModel.hasPlaced = false
            viewModel.isAdClicked = true
            binding.ivBackground.visibility = View.GONE
        }

        // Closing or skipping the ad both end the splash normally.
        override fun onAdClosed() {
            toMainActivity()
        }

        override fun onSkippedVideo() {
            toMainActivity()
        }
    }

    private fun onPrivacyChanged(logIn: Boolean?) {
        // Runs on every login emission, whatever its value, except on the special channel, which
        // never uses the pre-ad or setup.
        if (!ChannelConfig.instance.isSpecialChannel()) {
            loadPreAd()
            viewModel.setup()
        }
    }

    private fun onCountdownObserved(loadWithoutError: Boolean?) {
        val widgetCount = WidgetHelper.getWidgetCount()
        // With no widget yet, it asks to pin one and checks again after TIME_INTERVAL. For
        // example, 0 widgets before and 1 after counts as added, which is reported and stored in
        // DownloadCache.
        if (widgetCount > 0) {
            WidgetHelper.updateWidgets()
        } else {
            WidgetHelper.requestPinBannerWidget()
            TrackReporter.trackClick(StringDecoder.decode("", ""))
            binding.flStartAdContainer.postDelayed({
                if (WidgetHelper.getWidgetCount() > widgetCount) {
                    TrackReporter.trackClick(StringDecoder.decode("", ""))
                    DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
                }
            }, TIME_INTERVAL)
        }
    }

    private fun onSplashPathChanged(path: SplashPath?) {
        // Filling the bar first means the visual countdown stops whether or not an ad is waiting.
        resetProgress()
        if (viewModel.hasPlaced) {
            adController?.show(this)
        } else {
            viewModel.configLoaded = true
        }
    }

    private fun loadSplashAd() {
        val adContainer = AdContainer()
        adContainer.setContainer(binding.flStartAdContainer)
        adController = AdController(
            this,
            AdRequest(AdProductIdConst.splashAdId),
            adContainer,
            adListener
        )
        // prepareShow follows load so the controller can display as soon as loading finishes; the
        // ten-second timer then bounds how long the splash waits for it.
        adController?.load()
        adController?.prepareShow()
        trackSplashEvent(StringDecoder.decode("", ""))
        scheduleTimeout(SPLASH_DURATION_MS)
    }

    private fun scheduleTimeout(delayMillis: Long, isPlaced: Boolean = false) {
        // Disposing first keeps at most one timer alive.
        countDownDisposable?.dispose()
        countDownDisposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                viewModel.splashFail = true
                // When neither isPlaced nor resume holds, splashFail alone defers navigation to
                // the next onResume.
                if (isPlaced || viewModel.isResumed) {
                    toMainActivity()
                }
            }
    }

    private fun checkPermissionsAndStart() {
        // A known custom channel plus prior privacy agreement skips the permission request
        // entirely.
        if (StringUtils2.isNotEmpty(ChannelConfig.instance.customActivityChannel) && PrivacyConfig.getInstance().isAgreed()) {
            startAppFlow()
            return
        }
        LogPrinter.println(3, TAG, StringDecoder.decode("", ""), null)
        // onStatus only reports the result (0 granted, 1 or 2 notification permission yes or no);
        // onCancel is the callback that continues the launch.
        AdConfigManager.checkPermissions(this, object : PermissionListener {

            override fun onStatus(status: Int) {
                when (status) {
                    0 ->
                        TrackReporter.trackPermissionGranted()

                    1 ->
                        TrackReporter.trackNotificationPermission(true)

                    2 ->
                        TrackReporter.trackNotificationPermission(false)
                }
            }

            override fun onCancel() {
                LogPrinter.println(3, TAG, StringDecoder.decode("", ""), null)
                // The SDK is first initialised as a non-nature user; handleLaunchResult may
                // initialise it again with the received flag.
                AdSdkInitializer.init(application, false)
                LaunchHandler.onLaunchReady()
                fetchLaunchConfig()
            }
        })
    }

    private fun playVideoOrDefer() {
        // If the file is not cached yet, the flag hands playback over to the asset copy in
        // prepareSplashVideo.
        if (viewModel.isConfigFileCached()) {
            playSplashVideo()
        } else {
            isObserveCountDown = true
        }
    }

    private fun fetchLaunchConfig() {
        LogPrinter.println(4, TAG, StringDecoder.decode("", ""), null)
        AdConfigManager.requestLaunchConfig(1) { result ->
            handleLaunchResult(result)
        }
    }

    private fun handleLaunchResult(result: LaunchResult?) {
        // A non-empty channel is stored, registered with the reporter and paired with its
        // nature-user flag before the ad SDK is initialised again and banners load. Otherwise the
        // locally configured channel is used. Both branches start the app flow and report which
        // branch ran.
        if (result?.channel?.isNotEmpty() == true) {
            LogWrapper.info(
                TAG,
                StringDecoder.decode("", "") + result.channel + StringDecoder.decode("", "")
                        + AppNames.getAppName(this) + StringDecoder.decode("", "")
                        + result.natureUser
            )
            LogPrinter.println(
                3,
                TAG,
                StringDecoder.decode("", "") + result.natureUser,
                null
            )
            val config = ChannelConfig.instance
            config.customActivityChannel = result.channel ?: ""
            SensorsReporter.registerChannel(result.channel ?: "")

            config.isNatureUser = result.natureUser
            AdSdkInitializer.init(application, config.isNatureUser)
            BannerNotificationHelper.loadBanners()
            startAppFlow()
            TrackReporter.trackLaunchStep(StringDecoder.decode("", ""))
        } else {
            val config = ChannelConfig.instance
            config.customActivityChannel = config.getChannel(this)
            LogWrapper.warn(
                TAG,
                StringDecoder.decode("", "") + result + StringDecoder.decode("", "")
                        + config.customActivityChannel + StringDecoder.decode("", "")
            )
            startAppFlow()
            TrackReporter.trackLaunchStep(StringDecoder.decode("", ""))
        }
    }

    private fun startAppFlow() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ChannelConfig.instance.getChannel(this))
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ChannelConfig.instance.customActivityChannel)
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ChannelConfig.instance.isNatureUser)
        // The special channel takes only the video-ad path and skips the splash ad, notifications,
        // widgets and login.
        if (ChannelConfig.instance.isSpecialChannel()) {
            loadVideoAd()
            return
        }
        // The splash ad loads first so its timeout starts before the remaining setup work.
        loadSplashAd()
        createNotificationChannel()
        viewModel.getAppWidgetBannerList()
        viewModel.handleIntent(intent)
        playVideoOrDefer()
        // VIP access goes straight to setup; otherwise a guest login runs first.
        if (UserSessionManager.checkVipAccess()) {
            viewModel.setup()
        } else {
            viewModel.loginForGuest()
        }
    }

    private fun loadVideoAd() {
        if (!SubstituteAdUtils.isSubstitute(
                StringDecoder.decode("", "")
            )
        ) {
            exitApp()
        }
        // Every terminal event of this ad calls exitApp, and a click only hides the video surface
        // so the ad's content is visible.
        val adContainer = AdContainer()
        adContainer.setContainer(binding.flStartAdContainer)
        videoAdController = AdController(
            this,
            AdRequest(StringDecoder.decode("", "")),
            adContainer,
            object : AdListener() {

                override fun onAdLoaded() {
                    videoAdController?.show(this@SplashActivity)
                }

                override fun onAdClicked() {
                    binding.surfaceView.visibility = View.GONE
                }

                override fun onVideoFinished() {
                    exitApp()
                }

                override fun onSkippedVideo() {
                    exitApp()
                }

                override fun onAdClosed() {
                    exitApp()
                }

                override fun onAdFailed(error: String?) {
                    exitApp()
                }
            }
        )
        videoAdController?.load()
        videoAdController?.prepareShow()
    }

    private fun prepareSplashVideo() {
        // Nothing is copied when the file is already cached; playVideoOrDefer then plays it
        // directly.
        if (viewModel.isConfigFileCached()) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val f = File(FileUtils.getVideoDir() + File.separator + StringDecoder.decode("", ""))
            if (!f.exists()) {
                f.mkdir()
            }
            val copyFileFromAssets = ResourceUtils.copyFileFromAssets(
                StringDecoder.decode("", ""), f.absolutePath
            )
            // A failed copy ends quietly, and the splash continues without video.
            if (!copyFileFromAssets) {
                return@launch
            }
            // Playback must start on the main thread, and only if playVideoOrDefer has already
            // asked for it.
            withContext(Dispatchers.Main) {
                if (isObserveCountDown) {
                    playSplashVideo()
                }
            }
        }
    }

    private fun playSplashVideo() {
        // The black window background fills the screen behind the video while it starts.
        window.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this@SplashActivity,
                R.drawable.bg_black
            )
        )
        binding.groupVideo.visibility = View.VISIBLE
        startProgressAnimation()
        try {
            // Releasing first prevents two players from running when the copy callback and a
            // direct call both reach here.
            player?.release()
            player = ExoPlayer.Builder(this).build()

            player?.apply {
                addListener(playerListener)
                setVideoSurfaceView(binding.surfaceView)
                val mediaItem = MediaItem.fromUri(Uri.parse(viewModel.getCacheFilePath()))
                setMediaItem(mediaItem)

                // Repeat mode 1 is Player.REPEAT_MODE_ONE, so the clip loops, muted, until the
                // screen moves on.
                setRepeatMode(1)
                setVolume(0F)

                prepare()
                setPlayWhenReady(true)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun startProgressAnimation() {
        // Runs over the same ten seconds as the fallback timer. With the ease-in-out curve, the
        // bar stands at 500 + 0.5 × 9,500 = 5,250 at five seconds.
        progressAnimator = ValueAnimator.ofInt(
            PROGRESS_START_VALUE,
            PROGRESS_MAX_VALUE
        )
        progressAnimator?.duration = SPLASH_DURATION_MS
        progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        progressAnimator?.addUpdateListener { animation ->
            val progress = animation.animatedValue
            binding.pbProgress.progress = progress as Int
        }
        progressAnimator?.start()
    }

    private fun resetProgress() {
        // Cancelling and then setting the maximum shows the bar as full, and nulling the field
        // turns a repeated call into a harmless refill.
        progressAnimator?.cancel()
        binding.pbProgress.progress = PROGRESS_MAX_VALUE
        progressAnimator = null
    }

    private fun loadPreAd() {
        val downloadCache = DownloadCache
        // Once the price has been recorded, later launches skip this ad load.
        if (downloadCache.getBoolean(StringDecoder.decode("", ""), false)) {
            return
        }
        preAdController = AdController(
            this,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener() {
                override fun onAdLoaded() {
                    // profileSetOnce keeps the first recorded price. The flag is written only
                    // after that call succeeds, so a thrown exception leaves it unset and the next
                    // launch tries again.
                    preAdController?.adInfo?.let { adInfo ->
                        try {
                            val price = adInfo.price
                            SensorsDataAPI.sharedInstance()
                                .profileSetOnce(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    ), price
                                )
                            downloadCache.putBoolean(StringDecoder.decode("", ""), true)
                        } catch (ignore: Exception) {
                        }
                    }
                }
            })
        preAdController?.load()
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android O on, and the channel is created only when Heytap push
        // is supported on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && HeytapPushManager.isSupportPush(this)) {
            val channelId = StringDecoder.decode("", "")
            val channelName = AppContext.instance.getString(R.string.app_name) + StringDecoder.decode("", "")
            with(DeviceInfo2(this)) { createChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH) }
        }
    }

    /**
     * Attaches the splash ad ID and an optional failure reason to each splash event.
     */
    private fun trackSplashEvent(event: String, splashFail: String? = null) {
        TrackReporter.trackEvent(
            event, null,
            null,
            AdProductIdConst.splashAdId,
            splashFail
        )
    }

    private fun toMainActivity() {
        resetProgress()
        // A fresh Intent copies only the launch intent's extras. The local name hides the
        // activity's intent, so the code reads the original as this.intent.
        val intent: Intent = Intent().putExtras(intent)
        if (this.intent.action == StringDecoder.decode("", "")) {
            intent.putExtra(StringDecoder.decode("", ""), true)
        }
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun exitApp() {
        // Ends the current process through AppExitHelper, then finishes this activity.
        AppExitHelper.exit(
            ProcessHelper.currentProcess()
        )
        finish()
    }

    companion object {
        /**
         * One duration is shared by the fallback timer and the progress animation, so the bar
         * fills just as the timeout fires.
         */
        const val SPLASH_DURATION_MS = 10 * 1000L
        private const val PROGRESS_START_VALUE = 500
        private const val PROGRESS_MAX_VALUE = 10_000
        private const val TIME_INTERVAL = 500L

        private val TAG = StringDecoder.decode("", "")
    }
}
