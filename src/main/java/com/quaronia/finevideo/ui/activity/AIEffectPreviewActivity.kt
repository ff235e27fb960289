/*
 * Shows a preview screen for one AI effect and decides whether the user may go on to the effect
 * editor, based on VIP status, the view model's lock type and a rewarded video ad. initData loads
 * the intent into AIEffectPreviewVM first, then fills the preview and, for lock type 1 and non-VIP
 * users, restyles the bottom button and preloads an ad. The preview is a cached asset video for
 * action type 5, a bundled drawable for other action types, or a remote background image when a
 * classify URL is given. A bottom-button tap asks for a permission inside a coroutine, then
 * handleEffectAction picks a tryout, an ad, a subscription dialog or the VIP page. The ad
 * callbacks write into the shared adStateHolder, which showRewardAd and handleEffectAction read
 * back, and they show or remove floating tip views.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.AIEffectPreviewVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectEditNavigator
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.Permissions
import unnamed.PermissionHelper as PermissionUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TipViewFactory
import unnamed.TrackReporter
import unnamed.UserSessionManager
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * AI特效预览界面
 */
class AIEffectPreviewActivity :
    BaseVBActivity<ActivityAiEffectPreviewBinding, AIEffectPreviewVM>() {
    /**
     * Null until the first loadAd. Each loadAd destroys the old controller and makes a new one, so
     * only the latest controller's listener updates adStateHolder; onDestroy releases it.
     */
    private var adManager: AdController? = null
    /**
     * Shared between the AdListener callbacks, which write the state and the skipped flag, and the
     * click paths. showRewardAd reads the state, while handleEffectAction and checkAdBeforeUse
     * read the rewarded and skipped flags.
     */
    private val adStateHolder = AdStateHolder() //广告状态存储
    /**
     * Once true, handleEffectAction skips every lock check and goes straight to startVipTryout. It
     * is a plain field, so a recreated activity starts again at false.
     */
    private var isTryoutStarted: Boolean = false // 是否已开始试用
    companion object {
        private val TAG = StringDecoder.decode("", "")

        /**
         * Starts the screen with a list of classify items, an action key and the page it came
         * from; prevPage defaults to 0.
         */
        fun launchWithClassifyList(
            context: Context,
            exableClassifyItems: List<AIEffectClassifyInfoItem>,
            specifyActionKey: String,
            prevPage: Int = 0
        ) {
            val intent = Intent()
            // The extra needs an ArrayList, so the items are copied into a new one; later changes
            // to the caller's list do not reach the intent.
            intent.putParcelableArrayListExtra(
                StringDecoder.decode("", ""),
                ArrayList(exableClassifyItems.toList())
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                specifyActionKey
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                prevPage
            )
            intent.setClass(context, AIEffectPreviewActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Starts the screen with only an action type and prevPage, with no classify list.
         */
        fun launchWithTypes(
            context: Context, specifyActionTypes: Int,
            prevPage: Int = 0
        ) {
            val intent = Intent()
            intent.putExtra(
                StringDecoder.decode("", ""),
                specifyActionTypes
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                prevPage
            )
            intent.setClass(context, AIEffectPreviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Runs after the rewarded ad closes. If the controller's ad info is not rewarded and the user
     * skipped the video, it warns and calls showRewardAdIfLoaded; in every other case the tryout
     * starts. Example: the user skips, so onSkippedVideo sets the flag; onAdClosed then calls this
     * method, which shows the toast.
     */
    private fun checkAdBeforeUse() {
        val hasReadyAd = adManager?.adInfo?.isRewarded() == true
        if (!hasReadyAd && adStateHolder.isSkipped()) {
            ToastUtils2.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this
            )
            showRewardAdIfLoaded()
        } else {
            startVipTryout()
        }
    }
    /**
     * Sets the flag first so that later taps bypass the lock checks, then opens material selection
     * for the current action type.
     */
    private fun startVipTryout() {
        isTryoutStarted = true
        ToastUtils2.show(R.string.toast_start_tryout_vip_template, this)
        SelectMaterialActivity.start(this, viewModel.actionType)
    }
    /**
     * Destroys the current controller, then starts a fresh load through loadAd when the controller
     * does not report a loaded ad.
     */
    private fun showRewardAdIfLoaded() {
        AppLogger.log(
            viewModel.TAG,
            StringDecoder.decode("", "")
        )
        adManager?.destroy()

        if (adManager?.isAdLoaded() != true) {
            loadAd()

            AppLogger.log(
                viewModel.TAG,
                StringDecoder.decode("", "")
            )
        }
    }

    /**
     * 加载广告
     */
    private fun loadAd() {
        // Destroys the previous controller so that a stale listener cannot overwrite
        // adStateHolder. The state then moves PREPARING, then LOADING, and after that to whatever
        // the callbacks report.
        adManager?.destroy()

        trackAdEvent(
            StringDecoder.decode("", "")
        )
        adStateHolder.setState(AdState.PREPARING)

        adManager = AdController(
            this,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener() {
                // LOADED lets showRewardAd show the ad at once instead of telling the user to
                // wait.
                override fun onAdLoaded() {
                    AppLogger.log(
                        viewModel.TAG,
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.LOADED)
                }

                // LOAD_FAILED sends the next showRewardAd call into its reload branch.
                override fun onAdFailed(message: String?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        message
                    )
                    AppLogger.log(viewModel.TAG, StringDecoder.decode("", "") + message)
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }


                // Records CLOSED, removes both tips, then decides through checkAdBeforeUse whether
                // the finished or skipped ad grants use.
                override fun onAdClosed() {
                    AppLogger.log(viewModel.TAG, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.CLOSED)
                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)

                    checkAdBeforeUse()
                }


                // Only reports the error and clears the tips; adStateHolder keeps its previous
                // state.
                override fun onAdError(adError: AdError?) {
                     trackAdEvent(
                         StringDecoder.decode("", ""),
                         StringDecoder.decode("", "") + adError?.code +
                                 StringDecoder.decode("", "") + adError?.message
                    )

                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                }

                // The skipped flag blocks the lock type 1 tryout in handleEffectAction and
                // triggers the warning in checkAdBeforeUse.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)

                    AppLogger.log(
                        viewModel.TAG,
                        StringDecoder.decode("", "")
                    )
                }

                // onRewardEarned and onVideoFinished both record VIDEO_FINISHED and clear the
                // tips.
                override fun onRewardEarned() {
                    AppLogger.log(
                        viewModel.TAG,
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                }

                override fun onVideoFinished() {
                    AppLogger.log(
                        viewModel.TAG,
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    showAdSideTip(isAdClosed = true)
                    showAdCenterTip(isAdClosed = true)
                }

                // SHOW_FAILED puts the next showRewardAd call in its else branch, which reloads
                // the ad.
                override fun onAdShowFailed() {
                    AppLogger.log(viewModel.TAG, StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                }

                // This is the only callback that adds tips; every other callback passes isAdClosed
                // = true to remove them.
                override fun onAdShowed() {
                    AppLogger.log(viewModel.TAG, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOWED)
                    showAdSideTip(isAdClosed = false);
                    showAdCenterTip(isAdClosed = false);
                }

            }
        )

        // LOADING is set after the controller is built and before load(). A callback fired from
        // load() then overwrites LOADING rather than being overwritten by it.
        adStateHolder.setState(AdState.LOADING)
        adManager?.load()
    }

    /**
     * The tag is the class name plus a fixed suffix, so the add and the remove refer to the same
     * view. An opened tip is removed after 2500 ms, or earlier by a closing callback. The delay
     * runs in lifecycleScope, so it is cancelled together with the activity.
     */
    private fun showAdCenterTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AIEffectPreviewActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                val lp = TipViewFactory.createLayoutParams(this@AIEffectPreviewActivity)
                val rootView =
                    TipViewFactory.createTipView(LayoutInflater.from(ActivityUtils.getTopActivity()))

                AdTipViewHelper.addTipView(tag, rootView, lp)

                delay(2500)
                AdTipViewHelper.removeTipView(tag)
            }
        }
    }

    /**
     * Unlike the center tip, the side tip has no timeout; it stays until a callback calls this
     * with isAdClosed = true.
     */
    private fun showAdSideTip(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AIEffectPreviewActivity.javaClass.simpleName + StringDecoder.decode("", "")

            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                AdTipViewHelper.showTip(StringDecoder.decode("", ""), tag)
            }
        }
    }

    /**
     * loadFromIntent must run before updateTrackInfo and before the view setup, because they read
     * actionKey, actionType, lockType and items. The title set here can be replaced by
     * setPreviewView when a classify URL matches an item.
     */
    override fun initData() {
        val vm = viewModel
        val intent = intent
        viewModel.loadFromIntent(intent)
        // 生成埋点实例
        viewModel.updateTrackInfo()

        binding.tbTitle.tvToolbarTitle.text = viewModel.actionKey
        setPreviewView()
        setupBottomButtonAd()

        // Reports the page view under one of two event names, chosen by whether a classify URL was
        // given.
        TrackReporter.trackEvent(
            if (viewModel.hasSpecifyUrl()) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            },
            VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo),
            null
        )
    }

    /**
     * Only lock type 1 with a URL gets ad handling. VIP users only trigger the tracking event.
     * Other users get the ad-styled button with a 6 dp icon gap, and the ad is preloaded so it is
     * ready on the first tap.
     */
    private fun setupBottomButtonAd() {
        if (!viewModel.hasSpecifyUrl()) {
            // 没有Url的不显示广告
            return
        }

        if (viewModel.lockType == 1) {
            if (UserSessionManager.isVip()) {
                // 是会员则只上报埋点
                trackAdEvent(StringDecoder.decode("", ""))
                return
            }
            // 展示广告按钮样式
            binding.tvBottomBtn.apply {
                text = StringDecoder.decode("", "")
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ResourceUtils.getDrawable(R.drawable.drawable_ic_ai_effect_preview_bottom_btn_ad),
                    null, null, null
                )
                compoundDrawablePadding = DensityUtils.dp(6, context)
            }
            loadAd()
        }
    }

    /**
     * 数据初始化完毕后布局显示
     */
    private fun setPreviewView() {
        // Without a URL, action type 5 plays a video instead of an image. The video is copied from
        // the assets into the cache dir once, on the IO dispatcher, and later launches reuse the
        // cached file. If the copy returns false, the player stays hidden.
        if (!viewModel.hasSpecifyUrl()) {
            if (viewModel.actionType == 5) {
                lifecycleScope.launch {
                    val cacheMp4File =
                        File(FileUtils.getCacheDir() + File.separator + StringDecoder.decode("", ""))
                    var hasCacheFile = cacheMp4File.exists()
                    if (!hasCacheFile) {
                        hasCacheFile = withContext(Dispatchers.IO) {
                            ResourceUtils.copyFileFromAssets(
                                StringDecoder.decode("", ""),
                                cacheMp4File.absolutePath
                            )
                        }
                    }

                    if (hasCacheFile) {
                        // The observer is added only after the player has a path, so play, pause
                        // and release act only on a configured player.
                        withContext(Dispatchers.Main) {
                            with(binding) {
                                viewPlayer.setVisibility(View.VISIBLE)
                                viewPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                                viewPlayer.setVideoPath(
                                    FileUtils.getCacheDir() + File.separator + StringDecoder.decode("", "")
                                )
                                viewPlayer.setAutoPlay(true)
                                lifecycle.addObserver(lifecycleObserver)
                            }
                        }

                    }
                }

            }

            // Maps action types to bundled preview images. Unlisted types, including 5, give 0 and
            // no image is set; for example, type 7 shows the hair style preview.
            val drawableResId = when (viewModel.actionType) {
                1 -> R.drawable.img_volcengine_cartoon_preview
                2 -> R.drawable.img_volcengine_face_pretty_preview
                3 -> R.drawable.img_volcengine_all_age_generation_preview
                4 -> R.drawable.img_volcengine_convert_photo_preview
                6 -> R.drawable.img_swap_gender_preview
                7 -> R.drawable.img_volcengine_hair_style_preview
                9 -> R.drawable.img_style_trans_preview

                else -> {
                    0
                }
            }

            if (drawableResId != 0) {
                binding.ivImagePreview.setImageResource(drawableResId)
            }
        } else {
            // 有url
            val item = viewModel.items!!.firstOrNull {
                it.classifyUrl == viewModel.specifyClassifyUrl
            }
            val specifyBgUrl = item?.bgUrlSmall

            if (specifyBgUrl != null && StringUtils2.isNotEmpty(specifyBgUrl)) {
                ImageLoader.loadWithRadius(
                    this,
                    specifyBgUrl,
                    binding.ivImagePreview,
                    10
                )
            }

            // 设置标题
            binding.tbTitle.tvToolbarTitle.text = (item?.name) ?: (viewModel.actionKey)
        }
    }



    /**
     * Ties the preview player to the activity lifecycle: it plays on resume, pauses on pause and
     * releases on destroy.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        run {
            when (event) {
                Lifecycle.Event.ON_RESUME -> binding.viewPlayer.play()
                Lifecycle.Event.ON_PAUSE -> binding.viewPlayer.pause()
                Lifecycle.Event.ON_DESTROY -> binding.viewPlayer.release()
                else -> {}
            }
        }
    }

    /**
     * 本地文件选择结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1028 with RESULT_OK is handled. A missing extra is ignored, while an
        // extra that is present but null throws.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1028 && resultCode == RESULT_OK) {
            if (data?.hasExtra(StringDecoder.decode("", "")) == true) {
                val file =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile?
                        ?: throw NullPointerException(StringDecoder.decode("", ""))
                onLocalFileSelected(file)
            }
        }

    }

    /**
     * 底部按钮
     */
    private fun onBottomBtnClick(v: View) {
        // 加入埋点
        trackClickEvent()

        // The coroutine suspends until the permission answer arrives; a denial ends the tap with
        // nothing else done.
        lifecycleScope.launch {
            // 获得权限后再处理点击
            if (checkPermission()) {
                handleEffectAction()
            }
        }
    }

    /**
     * 不是VIP && 未开始试用 && 有指定url 时按锁类型处理，其余情况直接进入试用
     */
    private fun handleEffectAction() {
        // Lock types: 0 starts the tryout, 1 is gated by the rewarded ad, 2 opens the subscription
        // dialog and 4 opens VipActivity; any other value does nothing. Example: a non-VIP user
        // with lock type 1 who watched the whole ad gets isRewarded true and isSkipped false, so
        // the tryout starts.
        if (!UserSessionManager.isVip()
            && !isTryoutStarted
            && viewModel.hasSpecifyUrl()
            ) {
            when (viewModel.lockType) {
                0 -> startVipTryout()
                1 -> {
                    if (adStateHolder.isRewarded() && !adStateHolder.isSkipped()) {
                        startVipTryout()
                    } else {
                        showRewardAd()
                    }
                }
                2 -> showSubscribeVipDialog()
                4 -> {
                    val intent = Intent()
                    intent.putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionKey
                    )
                    intent.putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionKey
                    )
                    intent.putExtra(StringDecoder.decode("", ""), true)
                    intent.putExtra(
                        StringDecoder.decode("", ""),
                        viewModel.actionType
                    )
                    intent.setClass(this, VipActivity::class.java)
                    startActivity(intent)
                }
            }
        } else {
            startVipTryout()
        }
    }

    /**
     * Turns the callback API into a suspend call that resumes with true or false. Only one of the
     * callbacks may fire, because resuming a continuation twice throws IllegalStateException.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionUtils.requestPermission(
            context = this@AIEffectPreviewActivity,
            permissions = Permissions.of(StringDecoder.decode("", "")),
            permissionDesc = StringDecoder.decode("", ""),
            onGranted = { continuation.resume(true) },
            onDenied = { _ -> continuation.resume(false) },
            needShowRationale = true
        )
    }

    private fun onLocalFileSelected(file: LocalFile) {
        // Type 7 goes to the hair style editor with two empty strings; every other type goes to
        // the generic editor along with the items and the classify URL.
        if (viewModel.actionType == 7) {
            AIEffectEditNavigator.startHairStyleEdit(
                this,
                file,
                viewModel.trackInfo,
                "",
                ""
            )
        } else {
            AIEffectEditNavigator.startEditByType(
                this@AIEffectPreviewActivity,
                viewModel.actionType,
                file,
                viewModel.trackInfo,
                viewModel.items,
                viewModel.specifyClassifyUrl
            )
        }

    }

    /**
     * LOADED and CLOSED show the ad at once and return before the toast. LOADING only asks the
     * user to wait. Every other state, such as SHOW_FAILED, shows a toast and reloads. Example:
     * after a show failure the tap reloads, so the state becomes LOADING and the next tap says to
     * wait until onAdLoaded.
     */
    private fun showRewardAd() {
        adManager?.prepareShow()

        val message = when (adStateHolder.state) {
            AdState.LOADED -> {
                AppLogger.log(viewModel.TAG, StringDecoder.decode("", ""))
                adManager?.show(this)
                return
            }

            AdState.CLOSED -> {
                adManager?.show(this)
                return
            }

            AdState.LOADING -> {
                getString(R.string.loading_plz_wait)
            }

            else -> {
                getString(R.string.ad_load_failed_reloading_plz_wait).also {
                    loadAd() // 重试加载广告
                }
            }
        }

        ToastUtils.showShort(message)
    }

    /**
     * isClosed is checked first, so if both result flags are true only the login path runs.
     * closeAndSkipAd grants the tryout without an ad.
     */
    private fun showSubscribeVipDialog() {
        VipSubscribePlanDialog
            .newInstance(
                sourceType = viewModel.lockType,
                trackInfo = TrackReporter.getTrackInfo(),
                scene = "${viewModel.actionKey}${StringDecoder.decode("", "")}",
                trackSource = viewModel.actionKey,
                onDismissCallback = { result ->
                    when {
                        result.isClosed -> {
                            if (UserSessionManager.hasVerifiedPhone(true)) {
                                LoginActivity.startLoginForResult(this@AIEffectPreviewActivity)
                            }
                        }
                        result.closeAndSkipAd -> {
                            isTryoutStarted = true
                            startVipTryout()
                        }
                    }
                }
            )
            .show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 加入埋点
     */
    private fun trackAdEvent(trackType: String, message: String? = null) {
        // errorCode is always null here; failure details travel in message instead.
        TrackReporter.trackAdEvent(
            trackType = trackType,
            adPositionId = viewModel.actionKey,
            errorCode = null,
            adPlatformId = AdProductIdConst.commonVideoAdId,
            message = message
        )
    }

    private fun trackClickEvent() {
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo),
            null
        )
    }


    ///////////////
    /// 事件监听 //
    ///////////////
    override fun initListener() {
        // The method reference sends every tap through tracking, then the permission check.
        binding.flBottomBtn.setOnClickListener(::onBottomBtnClick)

        // The back-click event is reported after finish() has been called.
        binding.tbTitle.tbToolbar.setNavigationOnClickListener {
            finish()

            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo),
                null
            )
        }
    }


    /**
     * Releases the current ad controller. The preview player is released separately by
     * lifecycleObserver on ON_DESTROY.
     */
    override fun onDestroy() {
        super.onDestroy()
        adManager?.destroy()
    }



}
