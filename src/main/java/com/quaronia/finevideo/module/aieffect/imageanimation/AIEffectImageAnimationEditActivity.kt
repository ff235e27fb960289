/*
 * Drives a screen where the user picks an animation style for one local image, then previews and
 * saves the result. initData reads the image file named in the intent, Base64-encodes it and hands
 * it to the view model. initListener sets up the result player, the lifecycle observer and the
 * LiveData observers, so the view model's state decides whether the still image or the result
 * video is shown. When lockTypeLiveData emits 1, a rewarded ad is run through AdController, with
 * its progress kept in the shared AdStateHolder; any other value opens a subscription dialog. Ad
 * callbacks update that state, and closing the ad decides whether the current item may be applied.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAiEffectImageAnimationEditBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonListAdapter
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.LoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.DensityUtils
import unnamed.EventMessage2
import unnamed.AppLogger as FileLogWriter
import unnamed.AppEventBus as MessageBus
import unnamed.StringDecoder
import unnamed.TipViewFactory
import unnamed.AdTipViewHelper
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * 图片动画化编辑页面
 */
class AIEffectImageAnimationEditActivity : BaseVBActivity<ActivityAiEffectImageAnimationEditBinding,
        AIEffectImageAnimationViewModel>() {

    /**
     * Null until setupImageAnimationList first runs, so index updates that arrive before the list
     * exists are dropped by the safe call.
     */
    private var listAdapter: AIEffectCommonListAdapter? = null

    /**
     * Replaced on every loadRewardAd call after the previous one is destroyed; onDestroy destroys
     * whichever is current.
     */
    private var adLoader: AdController? = null

    /**
     * Fake progress animation for the loading overlay; created in initLoadingAnimator and started
     * or cancelled only through setLoadingVisible.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Written only by loadRewardAd and its listener callbacks, and read by onGenerateClick and
     * checkRewardAdBeforeUse. Its skipped flag is kept apart from the state and is set in
     * onSkippedVideo.
     */
    private val adStateHolder = AdStateHolder()

    /**
     * Keeps the result player in step with the activity lifecycle; initListener registers it.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                val desPlayer = binding.desPlayer
                // Playback resumes only when the current image value matches the result, that is
                // when the player is the view on screen. A null value is replaced by a decoded
                // constant before the check.
                if (viewModel.isMatchingResult(
                        viewModel.imageUrlLiveData.value ?: StringDecoder.decode("", "")
                    )
                ) {
                    desPlayer.play()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                binding.desPlayer.pause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Same release that releasePlayer performs.
                binding.desPlayer.release()
            }

            else -> {
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return R.color.black
    }

    override fun initData() {
        initToolbar()
        // 从意图获取图片路径
        val intentRecord = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        val associatedFile = FileUtils.getFileByPath(intentRecord.path)
        // The whole file is read into memory. NO_WRAP keeps line breaks out of the string, and the
        // same flag is used to decode it again in the imageUrlLiveData observer.
        val base64ImageContent = Base64.encodeToString(
            associatedFile.readBytes(),
            Base64.NO_WRAP
        )
        viewModel.markImageSaved(base64ImageContent)

        // Called after the encoded image has been handed over, so the view model already holds the
        // source image while it reads the rest of the intent.
        viewModel.initFromIntent(intent)
        viewModel.reportTrackEvent()
    }

    override fun initListener() {
        val desPlayer = binding.desPlayer
        // Posts event code 20001 on the app event bus before any player setup.
        MessageBus.getInstance().post(EventMessage2<Any>(20001))
        desPlayer.attachContainer(binding.clRoot)
        desPlayer.setCacheConfig(
            true, com.quaronia.finevideo.utils.FileUtils.getVideoCacheDir(), 3600, 50L
        )
        desPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        // With auto-play on, setting a path in the imageUrlLiveData observer is all that is needed
        // to begin playback; no explicit play call follows it.
        desPlayer.setAutoPlay(true)

        lifecycle.addObserver(lifecycleObserver)

        // Must run before the loading observer is attached. Otherwise setLoadingVisible would find
        // no animator, and the safe call would silently skip the animation.
        initLoadingAnimator()

        // The same unchecked cast as in initData: a missing or wrong-typed track-info extra throws
        // here.
        viewModel.setTrackInfo(intent.getSerializableExtra(StringDecoder.decode("", "")) as AIEffectTrackInfo)

        viewModel.loadingLiveData.observe(this@AIEffectImageAnimationEditActivity) { loading ->
            setLoadingVisible(loading)
        }

        viewModel.toastLiveData.observe(this@AIEffectImageAnimationEditActivity) { message ->
            ToastUtils2.show(message, this@AIEffectImageAnimationEditActivity)
        }

        // A matching value means a result exists, so the player is shown and loaded with
        // resultVideoUrl. Any other value is treated as Base64 image bytes: the player is paused
        // and hidden, and Glide decodes the bytes into ivExhibit.
        viewModel.imageUrlLiveData.observe(this@AIEffectImageAnimationEditActivity) {
            if (viewModel.isMatchingResult(it)) {
                binding.desPlayer.visibility = View.VISIBLE
                binding.desPlayer.setVideoPath(viewModel.resultVideoUrl)
            } else {
                hideDesPlayer()
                Glide.with(this@AIEffectImageAnimationEditActivity)
                    .asBitmap()
                    .load(Base64.decode(it, Base64.NO_WRAP))
                    .into(binding.ivExhibit)
            }
        }

        viewModel.classifyListLiveData.observe(this@AIEffectImageAnimationEditActivity) { list ->
            setupImageAnimationList(list)
            // Preloads one rewarded ad as soon as any item has lockType 1, so an ad can be ready
            // before a locked item is chosen. For lock types [0, 1, 1], one ad is loaded and the
            // loop stops at the second item.
            for (item in list) {
                if (item.lockType == 1) {
                    loadRewardAd()
                    break
                }
            }
        }

        // Type 1 takes the ad-unlock path. Every other value opens the subscription dialog,
        // labelled with the selected item's actionType-name and starting at the plan index from
        // getPageSize().
        viewModel.lockTypeLiveData.observe(this@AIEffectImageAnimationEditActivity) { type ->
            if (type == 1) {
                onGenerateClick()
            } else {
                VipSubscribePlanDialog.newInstance(
                    type,
                    TrackReporter.getTrackInfo(),
                    "${viewModel.selectedItem.actionType}-${viewModel.selectedItem.name}${StringDecoder.decode("", "")}",
                    "${viewModel.selectedItem.actionType}-${viewModel.selectedItem.name}",
                    { result ->
                        if (result.isClosed) {
                            viewModel.applyCurrentItem()
                            if (UserSessionManager.hasVerifiedPhone(true)) {
                                LoginActivity.startLoginForResult(this@AIEffectImageAnimationEditActivity)
                            }
                        } else if (result.closeAndSkipAd) {
                            viewModel.applyCurrentItem()
                        } else {
                            viewModel.reapplyCurrentItem()
                        }
                    },
                    initialPlanIndex = viewModel.getPageSize()).show(
                    supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            }
        }
        // Only SUCCESS, FAILED and SAVED produce a toast; every other state is ignored.
        viewModel.saveStateLiveData.observe(this@AIEffectImageAnimationEditActivity) { state ->
            when (state) {
                VolcEngineSaveState.SUCCESS -> {
                    ToastUtils2.show(StringDecoder.decode("", ""), this@AIEffectImageAnimationEditActivity)
                }

                VolcEngineSaveState.FAILED -> {
                    ToastUtils2.show(StringDecoder.decode("", ""), this@AIEffectImageAnimationEditActivity)
                }

                VolcEngineSaveState.SAVED -> {
                    ToastUtils2.show(StringDecoder.decode("", ""), this@AIEffectImageAnimationEditActivity)
                }

                else -> Unit
            }
        }

        viewModel.currentIndexLiveData.observe(this@AIEffectImageAnimationEditActivity) {
            // A negative index means nothing is selected, so the highlight is left unchanged.
            if (it < 0) return@observe
            listAdapter?.setSelectedPosition(it)
        }

        binding.tvSaveBtn.setOnClickListener {
            // Reported on every tap, before the three cases are checked.
            viewModel.reportPageExit()
            // Three outcomes. While generating, it shows a wait toast and tracks a failed save.
            // When needsSave is true, it toasts and saves. Otherwise it toasts and tracks a failed
            // save without saving.
            if (viewModel.isLoading()) {
                showGeneratingToast()
                viewModel.trackSaveStatus(false, StringDecoder.decode("", ""))
            } else if (viewModel.needsSave()) {
                ToastUtils2.show(StringDecoder.decode("", ""), this@AIEffectImageAnimationEditActivity)
                viewModel.saveCurrentImage()
            } else {
                ToastUtils2.show(StringDecoder.decode("", ""), this@AIEffectImageAnimationEditActivity)
                viewModel.trackSaveStatus(false, StringDecoder.decode("", ""))
            }
        }
    }

    override fun releasePlayer() {
        // Same release as the ON_DESTROY branch of the lifecycle observer.
        binding.desPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where no ad was ever loaded.
        adLoader?.destroy()
    }

    private fun hideDesPlayer() {
        // Pausing before hiding stops playback, not just the view.
        binding.desPlayer.pause()
        binding.desPlayer.setVisibility(View.GONE)
    }

    private fun showGeneratingToast() {
        ToastUtils2.show(getString(R.string.toast_ai_generating_plz_wait), this)
    }

    /**
     * 配置图片动画化列表
     */
    private fun setupImageAnimationList(classifyList: List<AIEffectClassifyInfoItem>) {
        // Horizontal list with a 12 dp right gap after each item, converted to pixels with the
        // list's own context.
        binding.rvCartoonType.layoutManager =
            LinearLayoutManager(binding.rvCartoonType.context, RecyclerView.HORIZONTAL, false)
        binding.rvCartoonType.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val spaceHide = DensityUtils.dp2px(12, binding.rvCartoonType.context)
                outRect.right = spaceHide
            }
        })
        val adapter = AIEffectCommonListAdapter()
        adapter.bindToRecyclerView(binding.rvCartoonType)
        // A tap on the item that is already current does nothing. Otherwise the template info is
        // stored first, so it is set before applyItem runs.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { itemInfo ->
                if (viewModel.isCurrentItem(itemInfo)) return@let
                viewModel.setTemplateInfo(AIEffectCommonViewModel.getActionText(itemInfo.actionType)
                    , itemInfo.name, itemInfo.lockType)
                viewModel.applyItem(itemInfo)
            }
        }
        adapter.setNewData(classifyList)
        listAdapter = adapter
    }

    private fun initToolbar() {
        binding.tbTitle.tbToolbar.setBackgroundColor(Color.BLACK)
        binding.tbTitle.tbToolbar.navigationIcon =
            AppCompatResources.getDrawable(this, R.mipmap.ic_back_white)
        // Cancels an in-progress conversion before leaving, so closing the screen also stops the
        // conversion.
        binding.tbTitle.tbToolbar.setNavigationOnClickListener {
            if (viewModel.isLoading()) {
                viewModel.cancelConvert()
            }
            finish()
        }
        binding.tbTitle.tvToolbarTitle.setTextColor(Color.WHITE)
        binding.tbTitle.tvToolbarTitle.text = StringDecoder.decode("", "")
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // The overlay is shown before the animation starts and hidden after it is cancelled,
            // so the percentage text never updates while the overlay is hidden.
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    private fun initLoadingAnimator() {
        // Animates the progress bar property named by the decoded string from 0 to 9900 over 5000
        // ms. The label divides by 100, so a value of 4950 reads "49%" and the end value reads
        // "99%"; the label never shows 100%.
        loadingAnimator = ObjectAnimator.ofInt(
            binding.pbLoading, StringDecoder.decode("", ""), 0, 9900
        ).apply {
            addUpdateListener {
                val value = it.animatedValue as Int / 100
                binding.tvLoadingProgress.text = "${value}%"
            }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Every ad event is tagged with the current template type and the shared rewarded-video
     * product id.
     */
    private fun reportAdEvent(action: String, msg: String? = null) {
        TrackReporter.trackAdEvent(
            action,
            viewModel.trackInfo.templateType,
            null,
            AdProductIdConst.commonVideoAdId,
            msg
        )
    }

    /**
     * 检查激励视频广告状态，如果未看完则提示用户。
     */
    private fun checkRewardAdBeforeUse() {
        // The item is applied if the reward was granted or the video was not skipped. Only the
        // case "skipped and not rewarded" is refused: it shows a toast and loads a fresh ad.
        val isVideoFinished =
            adLoader?.adInfo?.isRewarded() == true
        if (isVideoFinished || !adStateHolder.isSkipped()) {
            viewModel.applyCurrentItem()
        } else {
            ToastUtils2.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this@AIEffectImageAnimationEditActivity
            )
            loadRewardAd()
        }
    }

    private fun onGenerateClick() {
        // prepareShow is called before the state is read, on every path.
        adLoader?.prepareShow()
        // LOADED and CLOSED both show the ad. Any other state reapplies the current item and shows
        // a toast: LOADING asks the user to wait, and every other state (failed, showing,
        // preparing and so on) starts a new load.
        if (adStateHolder.getState() == AdState.LOADED) {
            adLoader?.show(this)
            FileLogWriter.log(
                viewModel.tag,
                StringDecoder.decode("", "")
            )
        } else if (adStateHolder.getState() == AdState.CLOSED) {
            adLoader?.show(this)
        } else {
            viewModel.reapplyCurrentItem()
            val toastText = if (adStateHolder.getState() == AdState.LOADING) {
                getString(R.string.loading_plz_wait)
            } else {
                val text = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                text
            }
            ToastUtils.showShort(toastText)
        }
    }

    private fun loadRewardAd() {
        // The old controller is destroyed before it is replaced, so a stale ad's callbacks are not
        // left attached alongside the new one.
        adLoader?.destroy()
        reportAdEvent(StringDecoder.decode("", ""))
        // The state moves to PREPARING before the controller is built, then to LOADING.
        adStateHolder.setState(AdState.PREPARING)
        adLoader = AdController(
            this, AdRequest(
                AdProductIdConst.commonVideoAdId
            ), AdContainer(), object : AdListener() {
                override fun onAdLoaded() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.LOADED)
                }

                override fun onAdShowed() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    // SHOWED matches neither of onGenerateClick's show branches, so a second tap
                    // while the ad is on screen only toasts and reloads.
                    adStateHolder.setState(AdState.SHOWED)
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                override fun onAdShowFailed() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                }

                override fun onRewardEarned() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    // Reward earned and video finished lead to the same state, and both remove the
                    // tips.
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onSkippedVideo() {
                    // Only sets the skipped flag; the ad state stays as it was.
                    // checkRewardAdBeforeUse reads this flag when the ad closes.
                    adStateHolder.setSkipped(true)
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                }

                override fun onVideoFinished() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onAdClosed() {
                    FileLogWriter.log(
                        viewModel.tag,
                        StringDecoder.decode("", "")
                    )
                    // The state is set to CLOSED and the tips are removed before
                    // checkRewardAdBeforeUse decides whether the item is unlocked.
                    adStateHolder.setState(AdState.CLOSED)
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                    checkRewardAdBeforeUse()
                }

                override fun onAdError(error: AdError?) {
                    // The error code and message are both reported, each possibly null. The ad
                    // state is not changed here.
                    reportAdEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
                    )
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onAdFailed(msg: String?) {
                    reportAdEvent(StringDecoder.decode("", ""), msg)
                    FileLogWriter.log(
                        viewModel.tag,
                        "${StringDecoder.decode("", "")}$msg"
                    )
                    // LOAD_FAILED makes the next onGenerateClick start a fresh load.
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }
            }
        )
        // Set before load() so that a LOADED or LOAD_FAILED callback, even a synchronous one, is
        // not overwritten by LOADING.
        adStateHolder.setState(AdState.LOADING)
        adLoader?.load()
    }

    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        // The tip is keyed by the activity's simple class name plus a suffix, so removeTipView
        // finds the same entry.
        lifecycleScope.launch {
            val activityName =
                this@AIEffectImageAnimationEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(activityName)
            } else {
                AdTipViewHelper.showTip(StringDecoder.decode("", ""), activityName)
            }
        }
    }

    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // Runs in lifecycleScope, so the 2500 ms wait is cancelled if the activity is destroyed
        // first. The key uses its own suffix, so it does not collide with the side tip.
        lifecycleScope.launch {
            val tipActivityName =
                this@AIEffectImageAnimationEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                // 当激励视频被关闭时，隐藏提示
                AdTipViewHelper.removeTipView(tipActivityName)
            } else {
                // 显示提示，2.5 秒后自动移除
                val params = TipViewFactory.createLayoutParams(this@AIEffectImageAnimationEditActivity)
                // Inflated with the top activity's inflater, which may be the ad screen rather
                // than this one.
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView = TipViewFactory.createTipView(inflater)
                AdTipViewHelper.addTipView(tipActivityName, tipView, params)
                delay(2500) // 等待 2.5 秒
                AdTipViewHelper.removeTipView(tipActivityName)
            }
        }
    }

}
