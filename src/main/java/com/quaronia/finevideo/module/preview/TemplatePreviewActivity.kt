/*
 * Shows the output of a template-making job, either as an autoplaying video when it comes from a
 * draft or as a still image, and lets the user save it, set it as wallpaper or share it. Click
 * handlers ask TemplatePreviewVM to export. The VM answers through privatePathLive, errorLive and
 * saveResultLive, and handleExportType branches on the VM's exportType. Most successful paths end
 * in openCompletedPage, which launches CompletedActivity and finishes this screen. The
 * shareResultPending flag carries a share across leaving the app, so onResume can open the
 * completed page once the public output file exists.
 */
package com.quaronia.finevideo.module.preview

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityTemplatePreviewBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.newuser.NewUserCashMakeRewardDialog
import com.quaronia.finevideo.module.preview.vm.TemplatePreviewVM
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewShareDialog
import com.quaronia.finevideo.utils.FileUtils
import unnamed.AbTestToggles
import unnamed.DensityUtils
import unnamed.ExperimentHolder
import unnamed.ImageLoader
import unnamed.ResultCallback2
import unnamed.SocialShareHelper
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.WallpaperHelper

/**
 * Acts as the click listener for its four buttons and as the share dialog's listener, so platform
 * choices come back through onShareItemSelected.
 */
class TemplatePreviewActivity : BaseVBActivity<ActivityTemplatePreviewBinding, TemplatePreviewVM>()
    , View.OnClickListener, TemplatePreviewShareDialog.OnShareListener {

    companion object {
        @JvmField
        val TAG_EXTRA_PRODUCT = StringDecoder.decode("", "")
        @JvmField
        val TAG_EXTRA_RESULT = StringDecoder.decode("", "")
        @JvmField
        val TAG_EXTRA_SOURCE = StringDecoder.decode("", "")

        /**
         * The result returns to the caller's onActivityResult under requestCode. The draft flag is
         * stored under TAG_EXTRA_PRODUCT and the purchase flag under TAG_EXTRA_RESULT; the same
         * TAG_EXTRA_RESULT key is read back in this class's own onActivityResult.
         */
        fun start(activity: Activity, faceMakingInfo: String, isFromDraft: Boolean, isPurchased: Boolean = false, requestCode: Int) {
            val intent = Intent(activity, TemplatePreviewActivity::class.java).apply {
                putExtra(TAG_EXTRA_SOURCE, faceMakingInfo)
                putExtra(TAG_EXTRA_PRODUCT, isFromDraft)
                putExtra(TAG_EXTRA_RESULT, isPurchased)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Lazy, so the ad helper is built only on first use, and every use sits behind the
     * experiment-and-not-VIP check.
     */
    private val adHelper by lazy {
        NiceAdHelper(
            this,
            StringDecoder.decode("", "")
        )
    }

    /**
     * Intent parsing comes first; the fromDraft and trackingKey reads below follow it.
     */
    override fun initData() {
        viewModel.parseIntent(intent)
        viewModel.addExposureNum()
        viewModel.reportPageExit()
        binding.tvSave.text = if (viewModel.fromDraft) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        TrackReporter.reportPreview(viewModel.trackingKey, "",TrackReporter.getTrackInfo())
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEvent(StringDecoder.decode("", ""), it)
        }

        // This is the same gate used in initListener, onSaveClicked and handleBackPressed. The ad
        // is preloaded here so it can be shown when Save is tapped, and the save button gets the
        // limited tip and a leading ad icon.
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            adHelper.loadAd()
            binding.tvSaveLimitedTip.visibility = View.VISIBLE
            binding.tvSave.apply {
                compoundDrawablePadding = DensityUtils.dp2px(2, context)

                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dialog_template_preview_retain_watch_ad_save, 0, 0, 0)
            }
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvSetWallpaper.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)

        viewModel.privatePathLive.observe(this) {
            applyPreviewMedia(it)
        }
        // Any error message is toasted and ends the screen.
        viewModel.errorLive.observe(this) {
            showSavedAndFinish(it)
        }
        // A false result is dropped at the top of handleExportType.
        viewModel.saveResultLive.observe(this) {
            handleExportType(it)
        }

        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()){
            // When the close callback gets true, the save proceeds. Otherwise the ad is shown
            // again and the next one is loaded.
            adHelper.setCloseListener {
                if (it) {
                    saveWithoutAd()
                } else {
                    adHelper.showAd()
                    adHelper.loadAd()
                }
            }
            adHelper.setFailedCallback {
                adHelper.showTips()
            }
        }

        //新手福利-合成成功奖励
        viewModel.rewardLive.observe(this) {
            NewUserCashMakeRewardDialog(this, it).showPopupWindow()
        }
        viewModel.checkMakeRewardDialog()
    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Added to the lifecycle only by applyPreviewMedia for drafts. Because the observer is added
     * while the activity may already be resumed, the lifecycle replays the missed events, so
     * ON_RESUME starts playback right away. ON_PAUSE and ON_RESUME act only when faceMakingInfo is
     * set; ON_DESTROY always releases the player.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (viewModel.faceMakingInfo != null) {
                        if (binding.cvvVideo.isPlaying) {
                            binding.cvvVideo.pause()
                        }
                        binding.cvvVideo.setCanPlay(false)
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.cvvVideo.apply {
                        viewModel.faceMakingInfo?.let {
                            binding.cvvVideo.play()
                            binding.cvvVideo.setCanPlay(true)
                        }
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    binding.cvvVideo.release()
                }

                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back goes through handleBackPressed, which may show the retain dialog instead of
            // leaving.
            com.ddxq.star.R.id.iv_back -> {
                handleBackPressed()
                viewModel.trackVideoEvent(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.reportEvent(StringDecoder.decode("", ""), it, null)
                }
            }

            binding.tvSave.id -> {
                onSaveClicked()
            }

            // The VM does the export; success returns through saveResultLive and is handled in the
            // SET_WALLPAPER branch.
            R.id.tv_set_wallpaper -> {
                viewModel.setWallpaper()
                viewModel.trackVideoEvent(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.reportEvent(StringDecoder.decode("", ""), it, null)
                }
            }

            R.id.tv_share -> {
                viewModel.trackVideoEvent(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.reportEvent(StringDecoder.decode("", ""), it, null)
                }
                // Tracking is reported before the export starts; a successful share export comes
                // back as the SHARE branch, which opens the share dialog.
                viewModel.shareFile()
            }
        }
    }

    /**
     * For a draft, the path is played as a video with sound and autoplay, and the cover is hidden.
     * Otherwise the path is loaded into ivCover as an image and the player is hidden. A repeated
     * addObserver of the same observer is ignored by the lifecycle registry, so a second path does
     * not double the callbacks.
     */
    private fun applyPreviewMedia(targetFilePath: String) {
        if (viewModel.fromDraft) {
            lifecycle.addObserver(playerLifecycleObserver)
            binding.cvvVideo.setMuteMode(false)
            binding.cvvVideo.setVideoPath(targetFilePath)
            binding.cvvVideo.setAutoPlay(true)
            binding.ivCover.visibility = View.GONE
            binding.cvvVideo.visibility = View.VISIBLE
        } else {
            ImageLoader.loadDefault(
                this,
                targetFilePath,
                binding.ivCover
            )
            binding.ivCover.visibility = View.VISIBLE
            binding.cvvVideo.visibility = View.GONE
        }
    }

    /**
     * Set when a share leaves for another app; onResume reads it to decide whether to move on to
     * the completed page.
     */
    private var shareResultPending = false

    /**
     * The global sharing flag is set before the other app is launched, so it is already in place
     * when this activity pauses.
     */
    override fun onShareItemSelected(targetSharePlatform: Int) {
        ExperimentHolder.isSharing = true
        shareToPlatform(
            targetSharePlatform,
            viewModel.getPublicOutputFilePath()
        )

        // Share type 2008 does not open the completed page when returning
        shareResultPending = targetSharePlatform != 2008
    }

    private fun handleExportType(isSuccess: Boolean) {
        if (!isSuccess) return

        when (viewModel.exportType) {
            FaceMakingExportType.SHARE -> {
                TemplatePreviewShareDialog(this, this).showPopupWindow()
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                // If the static service is running, a route is opened with the hot-start wallpaper
                // ad id; otherwise a reward is marked pending. In both cases the video wallpaper
                // is then set from the private output path, and the result goes to
                // onWallpaperResult.
                if (WallpaperHelper.isStaticServiceRunning(this)) {
                    ARouter.getInstance().build(StringDecoder.decode("", "")).withString(
                        StringDecoder.decode("", ""),
                        AdProductIdConst.splashHotStartWallpaperAdId
                    )
                        .navigation()
                } else {
                    ExperimentHolder.isRewardPending = true
                }
                //直接设置视频壁纸
                WallpaperHelper.setWallpaper(viewModel.getPrivateOutputFilePath(), true, this, object : ResultCallback2 {
                    override fun onResult(success: Boolean) = onWallpaperResult(success)
                })
            }

            // Reached after request 1003 returns OK. The wallpaper was applied through the
            // preview, so it is treated as a success.
            FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> {
                onWallpaperResult(true)
            }
            //保存到系统相册并跳转
            FaceMakingExportType.STORE_TO_DCIM -> {
                // openCompletedPage also finishes this activity, so the toast uses the application
                // context.
                ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
                openCompletedPage()
            }

            else -> {
            }
        }
    }

    /**
     * Also reached from the retain dialog's save button. In the experiment the save does not
     * happen here: it runs from the close listener set in initListener. This callback only toasts
     * based on its boolean and returns true.
     */
    private fun onSaveClicked() {
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            adHelper.showAd {
                if (it) {
                    ToastUtils2.show(StringDecoder.decode("", ""), this)
                } else {
                    ToastUtils2.show(StringDecoder.decode("", ""), this)
                }
                true
            }
        } else {
            saveWithoutAd()
        }
    }

    /**
     * Tracking is sent first; the gallery save then reports back through saveResultLive, where
     * STORE_TO_DCIM opens the completed page.
     */
    private fun saveWithoutAd() {
        viewModel.trackVideoEvent(StringDecoder.decode("", ""))
        TrackReporter.getTrackInfo()?.let { TrackReporter.reportEvent(StringDecoder.decode("", ""), it, null) }
        viewModel.saveToGallery()
    }

    private fun showSavedAndFinish(msg: String) {
        ToastUtils2.show(msg, AppContext.instance)
        finish()
    }

    /**
     * On success the save is reported, the reward-claimed flag is reset and the completed page
     * opens. On failure the user stays here and can retry.
     */
    private fun onWallpaperResult(success: Boolean) {
        if (success) {
            //设置成功
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
            TrackReporter.reportSave(viewModel.trackingKey)
            ExperimentHolder.isRewardClaimed = false
            openCompletedPage()
        } else {
            //设置失败
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
        }

    }

    /**
     * The codes come from the share dialog. For most codes fromDraft picks the file-sharing call
     * and non-drafts the image-sharing call; for example, 2001 with a non-draft goes to
     * shareImageFileToWechat. 2004 makes the same call either way, 2008 sends no action report,
     * and any other code does nothing.
     */
    private fun shareToPlatform(
        type: Int,
        targetFilePath: String
    ) {
        when (type) {
            2002 -> {
                if (viewModel.fromDraft) {
                    SocialShareHelper.launchWechat(this)
                } else {
                    SocialShareHelper.shareImageFileToWechat(this, targetFilePath, getString(R.string.text_share_video))
                }
                viewModel.reportAction(StringDecoder.decode("", ""))
            }
            2008 -> {
                if (viewModel.fromDraft) {
                    SocialShareHelper.chooseFileToShare(this, targetFilePath, getString(R.string.text_share_video))
                } else {
                    SocialShareHelper.shareFileWithPackage(this, targetFilePath, getString(R.string.text_share_video))
                }
            }
            2001 -> {
                if (viewModel.fromDraft) {
                    SocialShareHelper.shareFileToWechat(this, targetFilePath, getString(R.string.text_share_video))
                } else {
                    SocialShareHelper.shareImageFileToWechat(this, targetFilePath, getString(R.string.text_share_video))
                }
                viewModel.reportAction(StringDecoder.decode("", ""))
            }
            2003 -> {
                if (viewModel.fromDraft) {
                    SocialShareHelper.shareFileToQq(this, targetFilePath, getString(R.string.text_share_video))
                } else {
                    SocialShareHelper.shareImageFileToQq(this, targetFilePath, getString(R.string.text_share_video))
                }
                viewModel.reportAction(StringDecoder.decode("", ""))
            }
            2005 -> {
                if(viewModel.fromDraft){
                    SocialShareHelper.shareFileToQq(this, targetFilePath, getString(R.string.text_share_video))
                }else{
                    SocialShareHelper.shareImageFileToQq(this, targetFilePath, getString(R.string.text_share_video))
                }
                viewModel.reportAction(StringDecoder.decode("", ""))
            }
            2004 -> {
                SocialShareHelper.shareFileToDingtalk(this, targetFilePath, getString(R.string.text_share_video))
                viewModel.reportAction(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * The info JSON is built before reporting. Only the SHARE and STORE_TO_DCIM types send a
     * report. The activity finishes right after the launch, so back from the completed page does
     * not return here.
     */
    private fun openCompletedPage() {
        val faceMakingInfo = viewModel.buildInfoJson()
        when (viewModel.exportType) {
            FaceMakingExportType.SHARE -> {
                viewModel.reportEvent(StringDecoder.decode("", ""))
            }
            FaceMakingExportType.STORE_TO_DCIM -> {
                viewModel.reportEvent(StringDecoder.decode("", ""))
            }

            else -> {
            }
        }

        CompletedActivity.launch(
            this,
            faceMakingInfo,
            viewModel.fromDraft,
            viewModel.isFreeUseAvailable(),
            viewModel.purchased
        )
        finish()
    }

    /**
     * The purchase flag is updated from any returning result that carries the key, before and
     * regardless of the request check. Only RESULT_OK replays an export: 1003 applies the
     * wallpaper through the preview, 1037 saves to the gallery and 1038 shares.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null && data.hasExtra(TAG_EXTRA_RESULT)) {
            viewModel.purchased = data.getBooleanExtra(TAG_EXTRA_RESULT, false)
        }

        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            viewModel.exportWallpaperThroughPreview()
        } else if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            viewModel.saveToGallery()
        } else if(requestCode == 1038 && resultCode == Activity.RESULT_OK){
            viewModel.shareFile()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * If a share was dispatched and the public output file now exists, returning here moves on to
     * the completed page. For example, after choosing 2002 and coming back, the flag is true and
     * the page opens. After 2008 the flag is false, so the user stays on this screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.previewEnabled = true

        if (shareResultPending && FileUtils.isFileExists(viewModel.getPublicOutputFilePath())) {
            ExperimentHolder.isRewardClaimed = false
            openCompletedPage()
        }
    }

    /**
     * Turned off while paused so the VM knows the preview is not in the foreground; onResume turns
     * it back on.
     */
    override fun onPause() {
        super.onPause()
        viewModel.previewEnabled = false
    }

    /**
     * In the experiment for non-VIP users, back first shows the retain dialog. Giving up sets
     * RESULT_CANCELED with a true boolean extra and then leaves through the base handling.
     * Choosing save routes into onSaveClicked, so the ad flow applies there too.
     */
    override fun handleBackPressed() {
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            TemplatePreviewRetainDialog(this, onGiveUpClicked = {
                setResult(Activity.RESULT_CANCELED, Intent().apply {
                    putExtra(StringDecoder.decode("", ""), true)
                })
                super.handleBackPressed()
            }, onSaveClicked = {
                onSaveClicked()
            }).showPopupWindow()
        } else {
            super.handleBackPressed()
        }
    }
}
