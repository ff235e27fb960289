/*
 * Shows the result of a finished making job: a video player when the viewmodel reports a share
 * flow, otherwise a still cover image, plus share buttons, wallpaper setting, a remove-watermark
 * entry and a recommended template list. The companion launch packs the output path and five flags
 * into intent extras, and initData hands that intent to CompletedVM, which the other methods then
 * query for paths, flags and making info. After initData, updateCompletedTips may call
 * loadInterstitialAd, and onResume can load the ad again based on the viewmodel's ad-shown flag
 * and ExperimentHolder. Clicks fan out through onClick to share, wallpaper, navigation and
 * watermark handlers, and most of these also send a tracking label through viewModel.shareVideo.
 */
package com.quaronia.finevideo.module.completed

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCompletedBinding
import com.quaronia.finevideo.module.completed.vm.CompletedVM
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.CenterToast
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.DeviceUtils
import unnamed.AppEventBus as EventDispatcher
import unnamed.EventMessage2
import unnamed.ExperimentHolder
import unnamed.TrackReporter as HelpPageTracker
import unnamed.ImageLoader
import unnamed.ResultCallback2
import unnamed.SocialShareHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2 as ToastUtils
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.WallpaperHelper

/**
 * Acts as its own click listener for every button wired in initListener and for the
 * remove-watermark icon; binding and viewModel come from BaseVBActivity.
 */
class CompletedActivity : BaseVBActivity<ActivityCompletedBinding, CompletedVM>(), View.OnClickListener {
    companion object {
        @JvmField
        val adLogTag = StringDecoder.decode("", "")

        /**
         * These keys are decoded once when the class loads; launch below does not read these
         * fields and decodes its own extra keys inline.
         */
        @JvmField
        val tipsKey = StringDecoder.decode("", "")
        @JvmField
        val nameKey = StringDecoder.decode("", "")
        @JvmField
        val typeKey = StringDecoder.decode("", "")
        @JvmField
        val pathKey = StringDecoder.decode("", "")
        @JvmField
        val sizeKey = StringDecoder.decode("", "")
        @JvmField
        val flagKey = StringDecoder.decode("", "")
        /**
         * Only path and intoTemplate are required; the other four flags default to false. The
         * extra keys must match what CompletedVM.loadFromIntent reads, because initData passes
         * this intent there.
         */
        fun launch(
            context: Context,
            path: String,
            intoTemplate: Boolean,
            makeSucceed: Boolean = false,
            fromShare: Boolean = false,
            openTemplateMaking: Boolean = false,
            openFaceTemplate: Boolean = false
        ) {
            context.startActivity(Intent().apply {
                putExtra(StringDecoder.decode("", ""), path)
                putExtra(StringDecoder.decode("", ""), intoTemplate)
                putExtra(StringDecoder.decode("", ""), makeSucceed)
                putExtra(StringDecoder.decode("", ""), fromShare)
                putExtra(StringDecoder.decode("", ""), openTemplateMaking)
                putExtra(StringDecoder.decode("", ""), openFaceTemplate)
                setClass(context, CompletedActivity::class.java)
            })
        }
    }


    /**
     * Set in initRecommendList and kept nullable, so updateRecommendVisibility skips the refresh
     * if the list was never built.
     */
    private var recommendAdapter: VideoListAdapter? = null

    /**
     * Holds the interstitial ad from creation until a terminal callback. The failure, error and
     * close callbacks each destroy it and set it to null, and onDestroy destroys any ad still
     * held.
     */
    private var interstitialAd: AdController? = null

    /**
     * Created lazily and registered only in the share branch of initData, so lifecycle events
     * drive the player only when it is in use: resume plays, pause pauses and destroy releases it.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    binding.videoView.play()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    binding.videoView.pause()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    binding.videoView.release()
                }
                else -> {}
            }
        }
    }


    /**
     * The intent must be loaded into the viewmodel first, because every later step reads paths and
     * flags from it. Saving the upload and adding to the make count run only when getFromTemplate2
     * is false. If any player setup call throws, a toast is shown and the page finishes instead of
     * showing an empty player.
     */
    override fun initData() {
        viewModel.loadFromIntent(intent)
        showRemoveWatermarkButton()
        if (!viewModel.getFromTemplate2()) {
            viewModel.saveUploadVideo()
            viewModel.launchAddMakeNum()
        }
        updateCompletedTips()
        // The wallpaper button needs the private output path, so it is hidden when StringUtils2
        // judges that path invalid.
        if (StringUtils2.isInvalidPath(viewModel.getPrivateOutputPath())) {
            binding.btnSetWallpaper.visibility = View.GONE
        }
        if (viewModel.getFromShare()) {
            try {
                binding.videoView.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                binding.videoView.attachContainer(binding.cvCompleted)
                // Registering here ties play, pause and release of the player to this activity's
                // lifecycle before the path and autoplay are set.
                lifecycle.addObserver(playerLifecycleObserver)
                binding.videoView.setVideoPath(viewModel.getPublicOutputPath())
                binding.videoView.setAutoPlay(true)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showRes(R.string.toast_merge_video_faild, this)
                finish()
            }
        } else {
            // Non-share results are shown as an image from the public output path. The player view
            // is set to GONE, which also makes handleBackPressed skip asking the player.
            ImageLoader.loadDefault(this, viewModel.getPublicOutputPath(), binding.ivCover)
            binding.ivCover.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
        }
        // The adapter is built before the recommendation load is requested; results arrive through
        // getResultLiveData, which initListener observes.
        initRecommendList()
        viewModel.loadRecommendList()
        TrackReporter.trackCompletedPageShow(viewModel.getShareText(), viewModel.getSecondaryText(), TrackReporter.getTrackInfo())
    }

    /**
     * The remove-watermark icon is not wired here; showRemoveWatermarkButton wires it only when it
     * is shown. The LiveData value is a Boolean that only toggles the recommend section's
     * visibility.
     */
    override fun initListener() {
        binding.apply {
            ivBack.setOnClickListener(this@CompletedActivity)
            ivCantFindCreation.setOnClickListener(this@CompletedActivity)
            ivCallHome.setOnClickListener(this@CompletedActivity)
            btnSetWallpaper.setOnClickListener(this@CompletedActivity)
            tvShareDouyin.setOnClickListener(this@CompletedActivity)
            tvShareKuaishou.setOnClickListener(this@CompletedActivity)
            tvShareWechat.setOnClickListener(this@CompletedActivity)
            tvSharePyq.setOnClickListener(this@CompletedActivity)
            tvShareQq.setOnClickListener(this@CompletedActivity)
            tvShareMore.setOnClickListener(this@CompletedActivity)
        }
        viewModel.getResultLiveData().observe(this) {
            updateRecommendVisibility(it)
        }
    }

    /**
     * Sets the status-bar font and color and fits system windows so the layout is padded below the
     * status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", "")).fitsSystemWindows(true)
            .init()
    }

    private fun initRecommendList() {
        // 16dp is passed three times to the decoration, and the top spacing is then overridden to
        // 4dp.
        val space = DensityUtils.dp2px(16, this)
        val itemDecoration = VideoListItemDecoration(space, space, space)
        itemDecoration.setTopSpacing(DensityUtils.dp2px(4, this))
        binding.rvRecommendList.addItemDecoration(itemDecoration)
        binding.rvRecommendList.setHasFixedSize(true)
        // Nested scrolling is turned off so the RecyclerView does not run its own nested scroll
        // inside the page.
        binding.rvRecommendList.isNestedScrollingEnabled = false
        val adapter = VideoListAdapter(
            R.layout.item_video_list,
            viewModel.getVideoItems(),
            StringDecoder.decode("", ""),
            1
        )
        adapter.isShowZan = true
        adapter.bindToRecyclerView(binding.rvRecommendList)
        adapter.setOnItemClickListener(object : VideoListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Rejects stale positions. For example, position 5 after setNewData shrinks the
                // list to 3 items (lastIndex 2) returns without opening anything, and -1 is
                // rejected as well.
                if (position < 0 || position > adapter.data.lastIndex) {
                    return
                }
                val item = adapter.data[position]
                openVideoItem(item)
            }
        })
        recommendAdapter = adapter
    }

    /**
     * Several branches send a tracking label through viewModel.shareVideo after acting; the share
     * buttons reach it through the private shareVideo instead.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.ddxq.star.R.id.iv_back -> {
                // Back is handled first, so the tracking call below still runs even when the
                // player consumes the back press.
                handleBackPressed()
                viewModel.shareVideo(StringDecoder.decode("", ""))
            }

            com.ddxq.star.R.id.iv_cant_find_creation -> {
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                intent.setClass(this, SimpleActivity::class.java)
                startActivity(intent)
                HelpPageTracker.getInstance().onHelpPageOpened()
            }

            com.ddxq.star.R.id.iv_call_home -> {
                // Goes back to MainActivity and posts a numbered event on the app event bus before
                // tracking.
                AppContext.instance.backToActivity(MainActivity::class.java)
                EventDispatcher.getInstance().post(EventMessage2<Any>(10025))
                viewModel.shareVideo(StringDecoder.decode("", ""))
            }

            R.id.iv_remove_watermark -> {
                viewModel.shareVideo(StringDecoder.decode("", ""))
                grantRemoveWatermark()
            }

            // If the static wallpaper service is running, a routed page is opened with the
            // hot-start wallpaper ad id; otherwise a pending flag is set in ExperimentHolder. In
            // both cases setWallpaper then runs with the private output path, and its result goes
            // to onVipPurchaseResult.
            binding.btnSetWallpaper.id -> {
                if (WallpaperHelper.isStaticServiceRunning(this)) {
                    ARouter.getInstance().build(StringDecoder.decode("", ""))
                        .withString(
                            StringDecoder.decode("", ""),
                            AdProductIdConst.splashHotStartWallpaperAdId
                        )
                        .navigation()
                } else {
                    ExperimentHolder.markWallpaperPending(true)
                }
                WallpaperHelper.setWallpaper(viewModel.getPrivateOutputPath(), true, this, object : ResultCallback2 {
                    override fun onResult(success: Boolean) {
                        onVipPurchaseResult(success)
                    }
                })
                viewModel.shareVideo(StringDecoder.decode("", ""))
            }

            // Each share button maps to a numeric target code that the private shareVideo switches
            // on; all of them pass the public output path.
            R.id.tv_share_douyin -> {
                shareVideo(2003, viewModel.getPublicOutputPath())
            }

            R.id.tv_share_kuaishou -> {
                shareVideo(2004, viewModel.getPublicOutputPath())
            }

            R.id.tv_share_wechat -> {
                shareVideo(2001, viewModel.getPublicOutputPath())
            }

            R.id.tv_share_pyq -> {
                shareVideo(2002, viewModel.getPublicOutputPath())
            }

            R.id.tv_share_qq -> {
                shareVideo(2005, viewModel.getPublicOutputPath())
            }

            R.id.tv_share_more -> {
                shareVideo(2008, viewModel.getPublicOutputPath())
            }
        }
    }

    /**
     * On true, the list is refilled from the viewmodel's current items rather than from the
     * LiveData value, so those items must already be updated when the LiveData fires. On false,
     * the title and the list are collapsed with GONE.
     */
    private fun updateRecommendVisibility(visiable: Boolean) {
        if (visiable) {
            binding.tvRecommendTitle.visibility = View.VISIBLE
            binding.rvRecommendList.visibility = View.VISIBLE
            recommendAdapter?.setNewData(viewModel.getVideoItems())
        } else {
            binding.tvRecommendTitle.visibility = View.GONE
            binding.rvRecommendList.visibility = View.GONE
        }
    }


    /**
     * Shows a toast for a wallpaper-setting outcome. It is called from the setWallpaper callback
     * and for request 1003 in onActivityResult, and only a success is tracked, using the share
     * text.
     */
    private fun onVipPurchaseResult(success: Boolean) {
        if (success) {
            ToastUtils.showText(StringDecoder.decode("", ""), this)
            TrackReporter.trackWallpaperSet(viewModel.getShareText())
        } else {
            ToastUtils.showText(StringDecoder.decode("", ""), this)
        }
    }

    /**
     * Returns early while getAdShown2 is true. The controller is assigned to the field before load
     * is called, because the callbacks read the field, and the ad shows itself as soon as it has
     * loaded.
     */
    private fun loadInterstitialAd() {
        if (viewModel.getAdShown2()) {
            return
        }
        interstitialAd = AdController(this, AdRequest(AdProductIdConst.completePageAdId), AdContainer(), object : AdListener() {
            override fun onAdLoaded() {
                AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // Reads the field rather than a captured reference, so a controller that another
                // callback already cleared is not shown.
                interstitialAd?.show(this@CompletedActivity)
            }

            override fun onAdFailed(msg: String?) {
                interstitialAd?.destroy()
                interstitialAd = null
                AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + msg)
            }

            override fun onAdError(error: AdError?) {
                super.onAdError(error)
                interstitialAd?.destroy()
                interstitialAd = null
                AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error?.message)
            }

            override fun onAdClosed() {
                interstitialAd?.destroy()
                interstitialAd = null
            }
        })
        interstitialAd?.load()
        AppLogger.debug(adLogTag, StringDecoder.decode("", ""))
    }

    /**
     * For request 1003, on ROMs flagged by DeviceUtils.isSpecialRom the result code is ignored and
     * the live wallpaper service state decides success; elsewhere, only RESULT_OK counts as
     * success. Request 1030 is the VIP purchase started by grantRemoveWatermark, and RESULT_OK
     * there opens template making, which finishes this page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1003 -> {
                if (DeviceUtils.isSpecialRom()) {
                    onVipPurchaseResult(WallpaperHelper.isLiveServiceRunning(this))
                } else {
                    onVipPurchaseResult(resultCode == RESULT_OK)
                }
            }
            1030 -> {
                if (resultCode == RESULT_OK) {
                    openTemplateMaking()
                }
                return
            }
        }
    }

    /**
     * Releases any ad still held, such as one that is still loading or showing when the page is
     * destroyed; the callbacks already clear it on failure, error or close.
     */
    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
    }

    /**
     * When the video view is GONE (non-share results), the player is never asked and the base
     * handling runs directly.
     */
    override fun handleBackPressed() {
        // The player consumes the back action first (e.g. while in full screen)
        if (binding.videoView.visibility == View.VISIBLE && binding.videoView.handleBackPressed()) {
            return
        }
        super.handleBackPressed()
    }

    /**
     * Marks a share in ExperimentHolder first, then dispatches on the target code; each code has
     * one call for share-flow results and another for image results. Codes 2001 to 2005 also
     * update the track info. After the switch, every code sends a tracking label chosen by the
     * ad-shown flag, so an unknown code shares nothing but is still tracked.
     */
    private fun shareVideo(shareTitle: Int, videoPath: String) {
        ExperimentHolder.markShared(true)
        when (shareTitle) {
            2001 -> {
                // 微信会话
                val title = getString(R.string.text_share_video)
                if (viewModel.getFromShare()) {
                    SocialShareHelper.shareFileToWechat(this, videoPath, title)
                } else {
                    SocialShareHelper.shareImageFileToWechat(this, videoPath, title)
                }
                viewModel.updateTrackInfo(StringDecoder.decode("", ""))
            }

            2002 -> {
                // 微信朋友圈
                val title = getString(R.string.text_share_video)
                if (viewModel.getFromShare()) {
                    // In the share flow this branch only opens the app and does not pass the file.
                    SocialShareHelper.launchWechat(this)
                } else {
                    SocialShareHelper.shareImageFileToWechat(this, videoPath, title)
                }
                viewModel.updateTrackInfo(StringDecoder.decode("", ""))
            }

            2005 -> {
                // qq会话
                val title = getString(R.string.text_share_video)
                if (viewModel.getFromShare()) {
                    SocialShareHelper.shareFileToWechat(this, videoPath, title)
                } else {
                    SocialShareHelper.shareImageFileToQq(this, videoPath, title)
                }
                viewModel.updateTrackInfo(StringDecoder.decode("", ""))
            }

            2003 -> {
                val title = getString(R.string.text_share_video)
                if (viewModel.getFromShare()) {
                    SocialShareHelper.shareFileToDingtalk(this, videoPath, title)
                } else {
                    SocialShareHelper.shareImageFileToWeibo(this, videoPath, title)
                }
                viewModel.updateTrackInfo(StringDecoder.decode("", ""))
            }

            2004 -> {
                val title = getString(R.string.text_share_video)
                if (viewModel.getFromShare()) {
                    SocialShareHelper.shareFileToQq(this, videoPath, title)
                } else {
                    SocialShareHelper.shareImageFileToQq(this, videoPath, title)
                }
                viewModel.updateTrackInfo(StringDecoder.decode("", ""))
            }

            // Unlike the other codes, this one reads the public path from the viewmodel directly
            // and does not update the track info.
            2008 -> {
                if (viewModel.getFromShare()) {
                    SocialShareHelper.chooseFileToShare(this, viewModel.getPublicOutputPath(), getString(R.string.text_share_video))
                } else {
                    SocialShareHelper.shareFileWithPackage(this, viewModel.getPublicOutputPath(), getString(R.string.text_share_video))
                }
            }
        }
        // For example, when getAdShown2 is true the first label is sent and the extra event below
        // also fires if track info exists; when it is false, only the second label is sent.
        val trackInfo = if (viewModel.getAdShown2()) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        viewModel.shareVideo(trackInfo)
        if (viewModel.getAdShown2()) {
            TrackReporter.getTrackInfo()?.let {
                TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
            }
        }
    }

    /**
     * For template jobs, the home button and the tip are hidden and nothing else runs, so no ad is
     * loaded from here. Otherwise, the tip text follows the making info's export type, with a
     * separate text when there is no making info; in that case no toast or ad follows either.
     */
    private fun updateCompletedTips() {
        if (viewModel.getFromTemplate2()) {
            binding.ivCallHome.visibility = View.GONE
            binding.tvCompletedTips.visibility = View.GONE
        } else {
            binding.ivCallHome.visibility = View.VISIBLE
            if (viewModel.getMakingInfo() == null) {
                binding.tvCompletedTips.setText(StringDecoder.decode("", ""))
            } else {
                binding.tvCompletedTips.setText(
                    when (viewModel.getMakingInfo()?.exportType) {
                        FaceMakingExportType.SET_WALLPAPER,
                        FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> StringDecoder.decode("", "")
                        FaceMakingExportType.SHARE -> StringDecoder.decode("", "")
                        FaceMakingExportType.SHARE_AFTER_REMOVE_WATERMARK -> {
                            StringDecoder.decode("", "")
                        }
                        FaceMakingExportType.REMOVE_WATERMARK -> StringDecoder.decode("", "")
                        else -> StringDecoder.decode("", "")
                    }
                )
                // Wallpaper exports also show a center toast whose middle part depends on
                // getFromShare, hide the wallpaper button and call setAdShown(true).
                if (
                    viewModel.getMakingInfo()?.exportType == FaceMakingExportType.SET_WALLPAPER ||
                    viewModel.getMakingInfo()?.exportType == FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
                ) {
                    CenterToast(this).show(
                        StringDecoder.decode("", "") +
                                (if (viewModel.getFromShare()) {
                                    StringDecoder.decode("", "")
                                } else {
                                    StringDecoder.decode("", "")
                                }) +
                                StringDecoder.decode("", "")
                    )
                    binding.btnSetWallpaper.visibility = View.GONE
                    viewModel.setAdShown(true)
                }
                // For example, SHARE and SET_WALLPAPER skip the load here because onResume handles
                // those types, while SET_WALLPAPER_THOUGH_PREVIEW, REMOVE_WATERMARK,
                // SHARE_AFTER_REMOVE_WATERMARK and any other type reach loadInterstitialAd.
                if (viewModel.getMakingInfo()?.exportType != FaceMakingExportType.SHARE &&
                    viewModel.getMakingInfo()?.exportType != FaceMakingExportType.SET_WALLPAPER &&
                    !viewModel.getFromTemplate2()
                ) {
                    loadInterstitialAd()
                }
            }
        }
    }

    /**
     * For SHARE and SET_WALLPAPER exports, the ad is reloaded only when ExperimentHolder requests
     * it, and that request is cleared at once so it fires only once; the method returns either
     * way. For other jobs not from a template, setAdShown(false) is called and the ad is loaded
     * whenever getAdShown2 is true.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.getMakingInfo()?.exportType == FaceMakingExportType.SHARE ||
            viewModel.getMakingInfo()?.exportType == FaceMakingExportType.SET_WALLPAPER
        ) {
            if (ExperimentHolder.shouldReloadAd()) {
                viewModel.setAdShown(false)
                ExperimentHolder.updateReloadAd(false)
                loadInterstitialAd()
            }
            return
        }
        if (viewModel.getAdShown2() && !viewModel.getFromTemplate2()) {
            viewModel.setAdShown(false)
            loadInterstitialAd()
        }
    }

    /**
     * The click is wired only when the button is made visible, so the iv_remove_watermark branch
     * of onClick is reachable only in that case.
     */
    private fun showRemoveWatermarkButton() {
        if (!viewModel.shouldRemoveWatermark()) {
            return
        }
        binding.ivRemoveWatermark.visibility = View.VISIBLE
        binding.ivRemoveWatermark.setOnClickListener(this)
    }

    /**
     * In VIP mode, a VIP user goes straight to template making, and anyone else is sent to
     * purchase with request code 1030, which onActivityResult handles. Outside VIP mode, a dialog
     * decides, and template making opens only when its callback passes true.
     */
    private fun grantRemoveWatermark() {
        if (UserSessionManager.isVipMode()) {
            if (UserSessionManager.isVip()) {
                openTemplateMaking()
            } else {
                VipActivity.launchVipPurchase(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), 1030, 103)
            }
        } else {
            RemoveWatermarkAdDialog(this) {
                if (it) {
                    openTemplateMaking()
                }
            }.showPopupWindow()
        }
    }

    /**
     * Finishes this page after starting template making, so backing out of that screen does not
     * return here.
     */
    private fun openTemplateMaking() {
        TemplateMakingActivity.launchWithAutoPlay(this, viewModel.getExportInfoJson(), viewModel.getFromShare())
        finish()
    }

    /**
     * Template type 5 opens the image-matting detail with the item's URLs. Any other type opens
     * the face detail with the non-ad template ids and the item's index among them: for example,
     * ids [a, ad, b] become [a, b] and item b gets position 1, while an id that is not found gives
     * -1, which is passed on unchanged. Both paths track the click.
     */
    private fun openVideoItem(item: VideoItem) {
        if (item.templateType == 5) {
            ImageMattingDetailActivity.startWithExtras(
                this, StringDecoder.decode("", ""),
                item.id,
                null,
                item.coverUrl,
                item.videoUrl,
                item.uiJsonUrl,
                item.extraJsonUrl
            )
        } else {
            val itemIds = ArrayList<String>()
            viewModel.getTemplateItems().forEach {
                if (!it.isAdItemType) {
                    itemIds.add(it.templateId)
                }
            }
            val position = itemIds.indexOfFirst {
                it == item.id
            }
            FaceDetailActivity.start(this, position, StringDecoder.decode("", ""), itemIds)
        }
        TrackReporter.trackTemplateClick(VideoEffectTrackInfo.fromVideoItemFace(item, StringDecoder.decode("", ""), false))
    }
}
