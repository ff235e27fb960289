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

class PhotoSingPreviewActivity : BaseVBActivity<ActivityPhotoSingPreviewBinding, PhotoSingPreviewVM>(),
    View.OnClickListener, TemplatePreviewShareDialog.OnShareListener {
    companion object {
        @JvmField
        val KEY_PATH = StringDecoder.decode("", "")
        @JvmField
        val KEY_FROM_DRAFT = StringDecoder.decode("", "")

        @JvmField
        val KEY_SHOW_INTRO = StringDecoder.decode("", "")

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

    private val saveAdHelper by lazy {
        NiceAdHelper(this, StringDecoder.decode("", ""))
    }

    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    getBinding().cvvVideo.releasePlayer()
                }

                Lifecycle.Event.ON_RESUME -> {
                    getBinding().cvvVideo.apply {
                        if (getViewModel().faceMakingInfo != null) {
                            resumePlay()
                            setCanPlay(true)
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    getBinding().cvvVideo.apply {
                        if (getViewModel().faceMakingInfo != null) {
                            if (!isPaused()) {
                                pausePlay()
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
        getViewModel().handleIntent(intent)

        getViewModel().addExposureNum()

        getViewModel().release()
        getBinding().tvSave.text =
            if (getViewModel().isIntroShown) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        TrackReporter.initTrackInfo(
            getViewModel().targetDir,
            "",
            TrackReporter.getTrackInfo()
        )
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                it
            )
        }
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            saveAdHelper.preloadAd()
            getBinding().tvSaveLimitedTip.visibility = View.VISIBLE
            getBinding().tvSave.apply {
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
        getBinding().ivBack.setOnClickListener(this)
        getBinding().tvSave.setOnClickListener(this)
        getBinding().tvSetWallpaper.setOnClickListener(this)
        getBinding().tvShare.setOnClickListener(this)

        getViewModel().privatePathLiveData.observe(this) { privateFile ->
            showPreviewMedia(privateFile)
        }
        getViewModel().errorLiveData.observe(this) { msg ->
            finishWithPath(msg)
        }
        getViewModel().saveResultLiveData.observe(this) { success ->
            handleExportAction(success)
        }

        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            saveAdHelper.setCloseListener {
                if (it) {
                    onSaveWithoutAd()
                } else {
                    saveAdHelper.clearAd()
                    saveAdHelper.preloadAd()
                }
            }
            saveAdHelper.setFailedCallback {
                saveAdHelper.handleLoadFailed()
            }
        }

        getViewModel().dialogPathLiveData.observe(this) {
            showCashReward(it)
        }
        getViewModel().checkShowNewUserCashDialog()
    }

    private fun showPreviewMedia(file: String) {
        if (getViewModel().isIntroShown) {
            lifecycle.addObserver(playerLifecycleObserver)
            getBinding().cvvVideo.setMuteMode(false)
            getBinding().cvvVideo.setVideoPath(file)
            getBinding().cvvVideo.setAutoPlay(true)
            getBinding().ivCover.visibility = View.GONE
            getBinding().cvvVideo.visibility = View.VISIBLE
        } else {
            ImageLoader.loadPlainPlaceholder(this, file, getBinding().ivCover)
            getBinding().ivCover.visibility = View.VISIBLE
            getBinding().cvvVideo.visibility = View.GONE
        }
    }

    private fun finishWithPath(path: String) {
        ToastUtils2.show(path, AppContext.getContext())
        finish()
    }

    private fun handleExportAction(success: Boolean) {
        if (!success) return
        val exportType = getViewModel().exportType
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                ToastUtils2.show(StringDecoder.decode("", ""), AppContext.getContext())
                saveExportedVideo()
            }

            FaceMakingExportType.SHARE -> {
                TemplatePreviewShareDialog(this@PhotoSingPreviewActivity, this@PhotoSingPreviewActivity).showDialog()
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                if (WallpaperHelper.isStaticServiceRunning(this)) {
                    ARouter.getInstance().build(StringDecoder.decode("", ""))
                        .withString(StringDecoder.decode("", ""), AdProductIdConst.splashHotStartWallpaperAdId)
                        .navigation()
                } else {
                    ExperimentHolder.setSettingWallpaper(true)
                }
                WallpaperHelper.setWallpaper(
                    getViewModel().privateOutputFilePath,
                    true,
                    this@PhotoSingPreviewActivity,
                    object : ResultCallback2 {
                        override fun onResult(isSuccess: Boolean) {
                            onWallpaperResult(isSuccess)
                        }
                    })
            }

            FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW -> {
                onWallpaperResult(true)
            }

            else -> {}
        }
    }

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

    private fun onWallpaperResult(success: Boolean) {
        if (success) {
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.getContext())
            TrackReporter.trackWallpaperSet(getViewModel().targetDir)
            ExperimentHolder.setPendingExport(false)
            saveExportedVideo()
        } else {
            ToastUtils2.show(StringDecoder.decode("", ""), AppContext.getContext())
        }
    }

    override fun onSharePlatform(platform: Int) {
        ExperimentHolder.setJumpOut(true)
        shareToPlatform(platform, getViewModel().publicOutputFilePath)
        pendingShareResult = platform != 2008
    }

    private fun shareToPlatform(platform: Int, path: String) {
        when (platform) {
            2001 -> {
                if (getViewModel().isIntroShown) {
                    SocialShareHelper.shareFileToWechatSession(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareFileToWechatFriend(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                getViewModel().trackAction(StringDecoder.decode("", ""))
            }

            2002 -> {
                if (getViewModel().isIntroShown) {
                    SocialShareHelper.launchWechat(this)
                } else {
                    SocialShareHelper.shareFileToWechatMomentsAlt(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                getViewModel().trackAction(StringDecoder.decode("", ""))
            }

            2003 -> {
                if (getViewModel().isIntroShown) {
                    SocialShareHelper.shareFileToWechatFriendAlt(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareFileToQqFriend(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                getViewModel().trackAction(StringDecoder.decode("", ""))
            }

            2004 -> {
                SocialShareHelper.shareFileToDingtalk(
                    this,
                    path,
                    getString(R.string.text_share_video)
                )
                getViewModel().trackAction(StringDecoder.decode("", ""))
            }

            2005 -> {
                if (getViewModel().isIntroShown) {
                    SocialShareHelper.shareFileToQqSession(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareFileToQqIntent(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                }
                getViewModel().trackAction(StringDecoder.decode("", ""))
            }

            2008 -> {
                if (getViewModel().isIntroShown) {
                    SocialShareHelper.shareFileToSystem(
                        this,
                        path,
                        getString(R.string.text_share_video)
                    )
                } else {
                    SocialShareHelper.shareFileToSystemAlt(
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
        when (v?.id) {
            com.ddxq.star.R.id.iv_back -> {
                onBackPressedSupport()
                getViewModel().exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
            }

            getBinding().tvSetWallpaper.id -> {
                getViewModel().setWallpaper()
                getViewModel().exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
            }

            getBinding().tvSave.id -> {
                if (getViewModel().saveResultLiveData.value == true) {
                    ToastUtils2.show(
                        StringDecoder.decode("", ""),
                        this
                    )
                } else {
                    onSaveClicked()
                }
            }

            R.id.tv_share -> {
                getViewModel().exportTo(StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackEvent(
                        StringDecoder.decode("", ""),
                        it,
                        null
                    )
                }
                getViewModel().share()
            }
        }
    }

    // Non-VIP users get a retain dialog offering an ad-unlocked save before leaving.
    override fun onBackPressedSupport() {
        if (AbTestToggles.isEnabled() && !UserSessionManager.isVip()) {
            TemplatePreviewRetainDialog(
                this,
                {
                    val intent = Intent()
                    intent.putExtra(StringDecoder.decode("", ""), true)
                    setResult(Activity.RESULT_CANCELED, intent)
                    super.onBackPressedSupport()
                },
                {
                    onSaveClicked()
                }).showPopupWindow()
        } else {
            super.onBackPressedSupport()
        }
    }

    private fun onSaveWithoutAd() {
        getViewModel().exportTo(StringDecoder.decode("", ""))
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                it,
                null
            )
        }
        getViewModel().saveToDcim()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            if (intent.hasExtra(StringDecoder.decode("", ""))) {
                getViewModel().setUnlocked(intent.getBooleanExtra(StringDecoder.decode("", ""), false))
            }
        }

        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            getViewModel().setWallpaperThroughPreview()
        } else if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            getViewModel().saveToDcim()
        } else if (requestCode == 1038 && resultCode == Activity.RESULT_OK) {
            getViewModel().share()
        }
    }

    private fun showCashReward(path: String) {
        NewUserCashMakeRewardDialog(
            this, path
        ).showDialog()
    }

    private fun saveExportedVideo() {
        val exportType = getViewModel().exportType
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                getViewModel().reportExportResult(StringDecoder.decode("", ""))
            }

            FaceMakingExportType.SHARE -> {
                ToastUtils2.show(
                    StringDecoder.decode("", ""),
                    AppContext.getContext()
                )
                getViewModel().reportExportResult(StringDecoder.decode("", ""))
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
        getViewModel().setSaveEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        getViewModel().setSaveEnabled(true)
        if (pendingShareResult && FileUtils.isFileExists(getViewModel().publicOutputFilePath)) {
            ExperimentHolder.setPendingExport(false)
            saveExportedVideo()
        }
    }
}
