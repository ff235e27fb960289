/*
 * Shows a finished photo-sing result and offers save, wallpaper and share exports. The result
 * appears as an autoplaying video when the view model's introShown is set, or as a still cover
 * image otherwise. The view model reads the intent, then sends the media path, errors, save
 * results and reward dialog paths through LiveData that initListener observes. Each export button
 * asks the view model for an action, and a successful saveResultLiveData value is routed by the
 * stored exportType in handleExportAction. For non-VIP users with the toggle on, saving goes
 * through a rewarded ad helper, leaving offers a retain dialog, and share results are finished in
 * onResume.
 */
package com.quaronia.finevideo.module.photosing.preview.page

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
import com.quaronia.finevideo.databinding.ActivityPhotoSingPreviewBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.newuser.NewUserCashMakeRewardDialog
import com.quaronia.finevideo.module.photosing.preview.vm.PhotoSingPreviewVM
import com.quaronia.finevideo.module.preview.TemplatePreviewRetainDialog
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
 * Acts as its own click listener for the four buttons and as the share dialog's listener, so
 * TemplatePreviewShareDialog calls onShareItemSelected back on this activity.
 */
class PhotoSingPreviewActivity : BaseVBActivity<ActivityPhotoSingPreviewBinding, PhotoSingPreviewVM>(),
    View.OnClickListener, TemplatePreviewShareDialog.OnShareListener {
    companion object {
        @JvmField
        val KEY_PATH = StringDecoder.decode("", "")
        @JvmField
        val KEY_FROM_DRAFT = StringDecoder.decode("", "")

        @JvmField
        val KEY_SHOW_INTRO = StringDecoder.decode("", "")

        /**
         * Starts the screen for a result. Because requestCode comes after the defaulted showIntro,
         * a caller that leaves out showIntro must pass requestCode by name.
         */
        fun start(
            activity: Activity,
            path: String,
            fromDraft: Boolean,
            showIntro: Boolean = false,
            requestCode: Int
        ) {
            val intent = Intent(activity, PhotoSingPreviewActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), path)
            intent.putExtra(StringDecoder.decode("", ""), fromDraft)
            intent.putExtra(StringDecoder.decode("", ""), showIntro)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Set once a share has left the app; the export is reported when the user comes back.
    private var pendingShareResult = false

    private var countDownTimer: CountDownTimer? = null

    /**
     * Built lazily, so it is only created once the ad path is entered. initData loads it and
     * initListener wires its close and failure callbacks, both under the same toggle and VIP
     * check.
     */
    private val saveAdHelper by lazy {
        NiceAdHelper(this, StringDecoder.decode("", ""))
    }

    /**
     * Drives the video view from the activity lifecycle once showPreviewMedia registers it. Resume
     * and pause only touch the player when viewModel.faceMakingInfo is non-null, while destroy
     * releases it in every case.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    binding.cvvVideo.release()
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.cvvVideo.apply {
                        if (viewModel.faceMakingInfo != null) {
                            play()
                            setCanPlay(true)
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.cvvVideo.apply {
                        if (viewModel.faceMakingInfo != null) {
                            // Guarded so pause is not sent to a player that is already paused;
                            // setCanPlay(false) still runs, so the player is marked unplayable
                            // either way.
                            if (!isPaused()) {
                                pause()
                            }
                            setCanPlay(false)
                        }
                    }
                }

                else -> {}
            }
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

    override fun initData() {
        // This must run first, because introShown and targetDir, used just below for the button
        // label and for tracking, come from it.
        viewModel.handleIntent(intent)

        viewModel.addExposureNum()

        viewModel.release()
        binding.tvSave.text =
            if (viewModel.introShown) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        TrackReporter.initTrackInfo(
            viewModel.targetDir,
            "",
            TrackReporter.getTrackInfo()
        )
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                it
            )
        }
        // With the toggle on and a non-VIP user, the ad is preloaded before save is tapped, and
        // the save button gets the watch-ad icon plus the limited tip.
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            saveAdHelper.loadAd()
            binding.tvSaveLimitedTip.visibility = View.VISIBLE
            binding.tvSave.apply {
                compoundDrawablePadding = DensityUtils.dp2px(2, context)
                setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_dialog_template_preview_retain_watch_ad_save,
                    0,
                    0,
                    0
                )
            }
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvSetWallpaper.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)

        // These three observers carry the main results of the view model: a private file path to
        // display, an error message that closes the screen, and save completion.
        viewModel.privatePathLiveData.observe(this) { privateFile ->
            showPreviewMedia(privateFile)
        }
        viewModel.errorLiveData.observe(this) { msg ->
            finishWithPath(msg)
        }
        viewModel.saveResultLiveData.observe(this) { success ->
            handleExportAction(success)
        }

        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            // A true flag from the closed ad saves without showing another ad. Any other value
            // destroys the helper's ad and loads a fresh one, so the next tap has a new ad ready.
            saveAdHelper.setCloseListener {
                if (it) {
                    onSaveWithoutAd()
                } else {
                    saveAdHelper.destroy()
                    saveAdHelper.loadAd()
                }
            }
            saveAdHelper.setFailedCallback {
                saveAdHelper.showTips()
            }
        }

        viewModel.dialogPathLiveData.observe(this) {
            showCashReward(it)
        }
        viewModel.checkShowNewUserCashDialog()
    }

    /**
     * Picks video or image by introShown. Video mode registers the lifecycle observer, unmutes and
     * autoplays the file, while image mode loads it into ivCover with the default loader. In both
     * branches exactly one of ivCover and cvvVideo is left visible.
     */
    private fun showPreviewMedia(file: String) {
        if (viewModel.introShown) {
            lifecycle.addObserver(playerLifecycleObserver)
            binding.cvvVideo.setMuteMode(false)
            binding.cvvVideo.setVideoPath(file)
            binding.cvvVideo.setAutoPlay(true)
            binding.ivCover.visibility = View.GONE
            binding.cvvVideo.visibility = View.VISIBLE
        } else {
            ImageLoader.loadDefault(this, file, binding.ivCover)
            binding.ivCover.visibility = View.VISIBLE
            binding.cvvVideo.visibility = View.GONE
        }
    }

    /**
     * Used for errorLiveData: the value is shown as a toast, whatever the parameter name suggests,
     * and then the screen closes.
     */
    private fun finishWithPath(path: String) {
        ToastUtils2.show(path, AppContext.instance)
        finish()
    }

    /**
     * Runs on every saveResultLiveData change but returns early on failure. The view model's
     * exportType then decides the follow-up for a successful export.
     */
    private fun handleExportAction(success: Boolean) {
        if (!success) return
        val exportType = viewModel.exportType
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
                saveExportedVideo()
            }

            FaceMakingExportType.SHARE -> {
                TemplatePreviewShareDialog(this@PhotoSingPreviewActivity, this@PhotoSingPreviewActivity).showPopupWindow()
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                // When the static wallpaper service is already running, a routed screen is opened
                // with the hot-start wallpaper ad id; otherwise ExperimentHolder is flagged as
                // setting a wallpaper. In both cases the private output file is applied next, and
                // the helper's callback reports through onWallpaperResult.
                if (WallpaperHelper.isStaticServiceRunning(this)) {
                    ARouter.getInstance().build(StringDecoder.decode("", ""))
                        .withString(StringDecoder.decode("", ""), AdProductIdConst.splashHotStartWallpaperAdId)
                        .navigation()
                } else {
                    ExperimentHolder.setSettingWallpaper(true)
                }
                WallpaperHelper.setWallpaper(
                    viewModel.getPrivateOutputFilePath(),
                    true,
                    this@PhotoSingPreviewActivity,
                    object : ResultCallback2 {
                        override fun onResult(isSuccess: Boolean) {
                            onWallpaperResult(isSuccess)
                        }
                    })
            }

            FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> {
                // Reported as a success directly, without calling the wallpaper helper.
                onWallpaperResult(true)
            }

            else -> {}
        }
    }

    /**
     * Ad gate for saving. The showAd lambda only shows a toast for the ad outcome and returns
     * true; the save itself happens in the close listener from initListener when that reports
     * true.
     */
    private fun onSaveClicked() {
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            saveAdHelper.showAd {
                if (it) {
                    ToastUtils2.show(
                        StringDecoder.decode("", ""),
                        this
                    )
                } else {
                    ToastUtils2.show(
                        StringDecoder.decode("", ""),
                        this
                    )
                }
                true
            }
        } else {
            onSaveWithoutAd()
        }
    }

    /**
     * On success it also clears ExperimentHolder's pending export and calls saveExportedVideo,
     * which only acts for the DCIM and share export types.
     */
    private fun onWallpaperResult(success: Boolean) {
        if (success) {
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
            TrackReporter.trackWallpaperSet(viewModel.targetDir)
            ExperimentHolder.setPendingExport(false)
            saveExportedVideo()
        } else {
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
        }
    }

    override fun onShareItemSelected(platform: Int) {
        ExperimentHolder.setJumpOut(true)
        shareToPlatform(platform, viewModel.getPublicOutputFilePath())
        // Code 2008 uses the file-share calls and does not set the flag, so onResume reports no
        // export for it. Every other code sets the flag, including codes that shareToPlatform
        // ignores.
        pendingShareResult = platform != 2008
    }

    private fun shareToPlatform(platform: Int, path: String) {
        // Most codes pick a file variant or an image variant of the same helper by introShown and
        // then send a tracking action. 2002 only launches the app in video mode, 2004 always uses
        // the file call, 2005 repeats 2003, and 2008 sends no tracking.
        when (platform) {
            2001 -> {
                if (viewModel.introShown) {
                    SocialShareHelper.shareFileToWechat(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareImageFileToWechat(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                viewModel.trackAction(StringDecoder.decode("", ""))
            }

            2002 -> {
                if (viewModel.introShown) {
                    SocialShareHelper.launchWechat(this)
                } else {
                    SocialShareHelper.shareImageFileToWechat(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                viewModel.trackAction(StringDecoder.decode("", ""))
            }

            2003 -> {
                if (viewModel.introShown) {
                    SocialShareHelper.shareFileToQq(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareImageFileToQq(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                viewModel.trackAction(StringDecoder.decode("", ""))
            }

            2004 -> {
                SocialShareHelper.shareFileToDingtalk(
                    this,
                    path,
                    getString(R.string.text_share_video)
                )
                viewModel.trackAction(StringDecoder.decode("", ""))
            }

            2005 -> {
                if (viewModel.introShown) {
                    SocialShareHelper.shareFileToQq(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareImageFileToQq(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                viewModel.trackAction(StringDecoder.decode("", ""))
            }

            2008 -> {
                if (viewModel.introShown) {
                    SocialShareHelper.shareFileViaFileShare(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareImageViaFileShare(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
            }

            else -> {}
        }
    }

    override fun onClick(v: View?) {
        // The wallpaper and share buttons only ask the view model to start an export; the
        // follow-up arrives later through saveResultLiveData and handleExportAction.
        when (v?.id) {
            // This id comes from another package's R class, unlike the binding ids used by the
            // other branches.
            com.ddxq.star.R.id.iv_back -> {
                // Back handling runs before exportTo and the tracking event, so the retain dialog
                // may already be showing when they are recorded.
                handleBackPressed()
                viewModel.exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
            }

            binding.tvSetWallpaper.id -> {
                viewModel.setWallpaper()
                viewModel.exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
            }

            binding.tvSave.id -> {
                // A save that has already succeeded is not repeated; only a toast is shown.
                if (viewModel.saveResultLiveData.value == true) {
                    ToastUtils2.show(
                        StringDecoder.decode("", ""),
                        this
                    )
                } else {
                    onSaveClicked()
                }
            }

            R.id.tv_share -> {
                viewModel.exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
                viewModel.share()
            }
        }
    }

    // Non-VIP users get a retain dialog offering an ad-unlocked save before leaving.
    override fun handleBackPressed() {
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            TemplatePreviewRetainDialog(
                this,
                {
                    // Leaving through the dialog returns RESULT_CANCELED with a boolean extra set
                    // to true, then runs the base back handling.
                    val intent = Intent()
                    intent.putExtra(StringDecoder.decode("", ""), true)
                    setResult(Activity.RESULT_CANCELED, intent)
                    super.handleBackPressed()
                },
                {
                    // The dialog's other choice enters the same ad-gated save path as the save
                    // button.
                    onSaveClicked()
                }).showPopupWindow()
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Marks the export and sends the tracking event before asking the view model to save to DCIM.
     * Completion comes back through saveResultLiveData.
     */
    private fun onSaveWithoutAd() {
        viewModel.exportTo(StringDecoder.decode("", ""))
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                it,
                null
            )
        }
        viewModel.saveToDcim()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An unlock flag from any returning screen is copied to the view model only when the extra
        // is present, so a missing extra leaves the previous value in place.
        data?.let { intent ->
            if (intent.hasExtra(StringDecoder.decode("", ""))) {
                viewModel.unlocked = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            }
        }

        // Only RESULT_OK continues. 1003 finishes the wallpaper path, 1037 runs the DCIM save and
        // 1038 runs the share; any other code or result does nothing further.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            viewModel.setWallpaperThroughPreview()
        } else if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            viewModel.saveToDcim()
        } else if (requestCode == 1038 && resultCode == Activity.RESULT_OK) {
            viewModel.share()
        }
    }

    private fun showCashReward(path: String) {
        NewUserCashMakeRewardDialog(
            this, path
        ).showPopupWindow()
    }

    /**
     * Only STORE_TO_DCIM and SHARE produce tracking here, and SHARE also shows a toast. Other
     * export types, including both wallpaper types, fall through without action.
     */
    private fun saveExportedVideo() {
        val exportType = viewModel.exportType
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            FaceMakingExportType.SHARE -> {
                ToastUtils2.show(
                    StringDecoder.decode("", ""),
                    AppContext.instance
                )
                viewModel.trackEvent(StringDecoder.decode("", ""))
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // saveEnabled follows the foreground state: it is false from onPause until the next
        // onResume.
        viewModel.saveEnabled = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.saveEnabled = true
        // Completes a share once the user is back. This needs the flag from onShareItemSelected
        // and an existing public output file, and both the flag and ExperimentHolder's pending
        // export are cleared, so it runs only once per share.
        if (pendingShareResult && FileUtils.isFileExists(viewModel.getPublicOutputFilePath())) {
            ExperimentHolder.setPendingExport(false)
            pendingShareResult = false
            saveExportedVideo()
        }
    }
}
