/*
 * Drives the settings screen. It shows or hides switches, account rows and agreement links
 * according to VIP and session state from UserSessionManager, then sends every tap through one
 * onClick dispatcher keyed on view id. The view model supplies the cache size, the export flag and
 * a version result. initData starts the version check, and an observer in initView marks the
 * version row when a complete update config arrives. Tapping the version row opens
 * NewVersionDialog, whose callbacks reach onUpdateNow and onNewVersionDialogResult to install a
 * matching local APK or start UpdateApkService, while confirmation dialogs share one alertDialog
 * field.
 */
package com.quaronia.finevideo.module.setting

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySettingBinding
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.io.File

import unnamed.AdConfigManager
import unnamed.ApiUrls
import unnamed.AppNames
import unnamed.ChannelConfig
import unnamed.DeviceInfo3
import unnamed.DownloadCache
import unnamed.DensityUtils as DpConverter
import unnamed.AgreementService
import unnamed.FileDigest
import unnamed.ServiceProvider
import com.blankj.utilcode.util.ServiceUtils as ServiceUtils
import unnamed.StringDecoder
import unnamed.ToastUtils2 as ToastHelper
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.ViewUtils
import unnamed.isEmptyText
import unnamed.isNotEmptyText

/**
 * Acts as its own click, new-version and checked-change listener, so one instance receives
 * callbacks from the layout rows, the update dialog and switches.
 */
class SettingActivityNew : BaseVBActivity<ActivitySettingBinding, SettingVM>(),
    View.OnClickListener,
    NewVersionDialog.NewVersionListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Created on the first version-check tap and reused afterwards; onUpdateNow and
     * onNewVersionDialogResult dismiss this same instance.
     */
    private var newVersionDialog: NewVersionDialog? = null
    /**
     * Holds the latest dialog built by showConfirmDialog or showListDialog, so a new one can first
     * dismiss a predecessor that is still showing.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * The result arrives through viewModel.versionResult, observed in initView, while
     * viewModel.version is read later by the version-check tap and by onUpdateNow.
     */
    override fun initData() {
        viewModel.checkVersion()
    }

    /**
     * Left empty; the versionResult and loginState observers are registered inside initView
     * instead.
     */
    override fun observeViewModel() {

    }

    override fun initView() {

        // Non-VIP users get the export switch forced off and the float-ball row hidden, while VIP
        // users see the stored export preference and the float-ball switch.
        if (!UserSessionManager.isVip()) {
            binding.sbExport720p.isChecked = false
            binding.llWallpaperFloatBallSwitcher.isVisible = false
        } else {
            binding.sbExport720p.isChecked = viewModel.export720pEnabled
            binding.llWallpaperFloatBallSwitcher.isVisible = true
            binding.sbWallpaperFloatBall.isChecked =
                DownloadCache.getBoolean(StringDecoder.decode("",""), true)
            // Each change is written straight to DownloadCache, so the stored value follows the
            // switch without a separate save step.
            binding.sbWallpaperFloatBall.setOnCheckedChangeListener { button, isChecked ->
                DownloadCache.putBoolean(StringDecoder.decode("",""), isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            }
        }
        // Visible in both branches, so a non-VIP user still sees the switch; onClick decides what
        // a tap on it does.
        binding.sbExport720p.isVisible = true

        // When checkVipAccess returns true, logout hides only on first launch and cancellation
        // shows; otherwise logout, phone and WeChat binding and cancellation rows all hide.
        if (UserSessionManager.checkVipAccess()) {
            binding.btnLogout.isVisible = !UserSessionManager.isFirstLaunch()
            binding.llAccountCancellation.isVisible = true
            binding.lineUnderAccountCancellation.isVisible = true


        } else {
            binding.btnLogout.isVisible = false
            binding.llBindPhone.isVisible = false
            binding.lineBindPhone.isVisible = false
            binding.llBindWechat.isVisible = false
            binding.lineBindWechat.isVisible = false
            binding.llAccountCancellation.isVisible = false
            binding.lineUnderAccountCancellation.isVisible = false
        }
        // The size label shows only for a non-zero cache, but its text is set either way so the
        // clear-cache action can later reset it.
        if (viewModel.cacheSize != 0L) {
            binding.tvCacheSize.isVisible = true
        } else {
            binding.tvCacheSize.isVisible = false
        }
        binding.tvCacheSize.text = FileUtils.formatSize(viewModel.cacheSize)
        // Starts as DeviceInfo3.systemInfo and is replaced by the server's versionName when the
        // versionResult observer below receives a complete update config.
        binding.tvVersionName.text = DeviceInfo3.systemInfo

        // The test-switcher row appears only when isFlagEnabled returns true, with a label chosen
        // by test mode; otherwise its visibility stays as the layout declares.
        if (ChannelConfig.instance.isFlagEnabled()) {
            binding.tvTestSwitcher.text = if (ChannelConfig.instance.isTestModeEnabled()) {
                StringDecoder.decode("","")
            } else {
                StringDecoder.decode("","")
            }
            ViewUtils.setViewVisibility(binding.lineTestSwitcher, true)
            ViewUtils.setViewVisibility(binding.llTestSwitcher, true)
        }

        // All these rows route to this activity's onClick, which branches on the view id.
        binding.llFeedback.setOnClickListener(this)
        binding.llContactUs.setOnClickListener(this)
        binding.llAssess.setOnClickListener(this)
        binding.llBindPhone.setOnClickListener(this)
        binding.llBindWechat.setOnClickListener(this)
        binding.llClearCache.setOnClickListener(this)
        binding.tvTestSwitcher.setOnClickListener(this)
        binding.llAccountCancellation.setOnClickListener(this)
        binding.tvVersionCheck.setOnClickListener(this)

        // Registered as a click listener rather than a checked-change listener, so onClick decides
        // whether the toggle is allowed.
        binding.sbExport720p.setOnClickListener(this)

        binding.btnLogout.setOnClickListener(this)
        binding.llUserProtocol.setOnClickListener(this)
        binding.llPaymentAgreement.setOnClickListener(this)
        binding.llAutoRenewalAgreement.setOnClickListener(this)
        binding.llPrivacy.setOnClickListener(this)

        binding.tbToolbar.tvToolbarTitle.text = StringDecoder.decode("","")
        binding.tbToolbar.tvToolbarTitle.setOnClickListener(this)

        // A blank title leaves only the custom tvToolbarTitle view visible in the toolbar.
        binding.tbToolbar.tbToolbar.title = ""
        setSupportActionBar(binding.tbToolbar.tbToolbar)

        // The update marker appears only when isUpdateFlag is set and config has non-empty
        // downUrl, versionName and size; any missing field leaves the label unchanged.
        viewModel.versionResult.observe(this) {
            if (it.isUpdateFlag) {
                if (it.config != null && !TextUtils.isEmpty(it.config?.downUrl) && !TextUtils.isEmpty(
                        it.config?.versionName
                    ) && !TextUtils.isEmpty(it.config?.size)
                ) {
                    binding.tvVersionName.text = it.config?.versionName
                    binding.ivNewVersion.isVisible = true
                }
            }
        }
        // Any emission finishes the screen whatever its value; the logout confirmation in onClick
        // is what calls viewModel.logout.
        viewModel.loginState.observe(this){
            finish()
        }

        // When isNewUser returns false, the save-as-HD feature row and both payment agreement
        // links are hidden.
        if (!UserSessionManager.isNewUser()) {
            binding.llFeatureSaveAsHd.isVisible = false
            binding.llPaymentAgreement.isVisible = false
            binding.llAutoRenewalAgreement.isVisible = false
        }
    }

    /**
     * Each branch falls through to the trailing trackViewOnClick, except the early returns in the
     * version-check and toolbar-title branches, which track the click themselves before returning.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ddxq.star.R.id.ll_user_protocol -> {
                // If ServiceProvider yields null, the tap does nothing beyond tracking.
                ServiceProvider.get(AgreementService::class.java)?.openUserProtocol(this)
            }

            com.ddxq.star.R.id.ll_privacy -> {
                ServiceProvider.get(AgreementService::class.java)?.openPrivacyPolicy(this)
            }

            com.ddxq.star.R.id.ll_payment_agreement -> {
                // The payment and auto-renewal rows both open CommonWebActivity with a URL built
                // from the channel's customActivityChannel under a decoded extra key.
                startActivity(Intent(this@SettingActivityNew, CommonWebActivity::class.java).apply {
                    putExtra(
                        StringDecoder.decode("",""),
                        ApiUrls.getServiceAgreementUrl(ChannelConfig.instance.customActivityChannel)
                    )
                })
            }

            com.ddxq.star.R.id.ll_auto_renewal_agreement -> {
                startActivity(Intent(this@SettingActivityNew, CommonWebActivity::class.java).apply {
                    putExtra(
                        StringDecoder.decode("",""),
                        ApiUrls.getPrivacyAgreementUrl(ChannelConfig.instance.customActivityChannel)
                    )
                })
            }

            com.ddxq.star.R.id.btn_logout -> {
                // Logout runs only from the positive button: it shows loading and calls
                // viewModel.logout, and the loginState observer then finishes the activity. The
                // tracking event below fires on the tap, before the user confirms.
                showConfirmDialog(
                    StringDecoder.decode("",""),
                    StringDecoder.decode("",""),
                    StringDecoder.decode("",""),
                    { dialog, which ->
                        showLoading()
                        viewModel.logout(this)
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }, StringDecoder.decode("",""), null
                )

                TrackReporter.trackEvent(StringDecoder.decode("",""))
            }

            com.ddxq.star.R.id.sb_export_720p -> {
                // VIP users and premium channels toggle by storing the inverse of
                // viewModel.export720pEnabled; others have the switch reset to off and are sent to
                // VipActivity with two extras.
                if (UserSessionManager.isVip() || ChannelConfig.instance.isPremiumChannel()) {
                    DownloadCache.putBoolean(
                        StringDecoder.decode("",""),
                        !viewModel.export720pEnabled
                    )
                } else {
                    binding.sbExport720p.isChecked = false
                    val intent2 = Intent()
                    intent2.putExtra(StringDecoder.decode("",""), StringDecoder.decode("",""))
                    intent2.putExtra(StringDecoder.decode("",""), StringDecoder.decode("",""))
                    intent2.setClass(this, VipActivity::class.java)
                    startActivity(intent2)
                }
                // Reads the flag back from DownloadCache after any write, so the event reports
                // what is stored now, defaulting to false when nothing was saved.
                val value =
                    if (DownloadCache.getBoolean(
                            StringDecoder.decode("",""),
                            false
                        )
                    ) {
                        StringDecoder.decode("","")
                    } else {
                        StringDecoder.decode("","")
                    }
                TrackReporter.trackEvent(
                    StringDecoder.decode("","") + value + StringDecoder.decode("","")
                )
            }

            com.ddxq.star.R.id.ll_account_cancellation -> {
                AdConfigManager.openAccountCancellation(this)
                TrackReporter.trackEvent(StringDecoder.decode("",""))
            }

            com.ddxq.star.R.id.tv_version_check -> {
                // With no version result the user gets the latest-version toast, and because the
                // branch returns early it tracks the click itself.
                if (viewModel.version == null) {
                    ToastHelper.showToast(R.string.toast_is_lastes_version, this)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val response = viewModel.version
                if (response != null && response.config != null) {
                    // The dialog is built once from response.config; later taps dismiss a showing
                    // instance and show the same object again, so it keeps the config it was first
                    // given.
                    if (newVersionDialog == null) {
                        newVersionDialog =
                            NewVersionDialog(this, response.config!!, StringDecoder.decode("",""), this)
                    } else {
                        if (newVersionDialog!!.isShowing) {
                            newVersionDialog!!.dismiss()
                        }
                    }
                    newVersionDialog?.showPopupWindow()
                }
            }

            com.ddxq.star.R.id.ll_clear_cache -> {
                // Clearing is offered only for a positive size. Confirming deletes the cache dir,
                // resets and hides the label and zeroes viewModel.cacheSize, so a second tap falls
                // to the else toast.
                if (viewModel.cacheSize > 0L) {
                    showConfirmDialog(
                        null,
                        this.getString(R.string.tips_clear_cache),
                        this.getString(R.string.confirm),
                        { dialog, which ->
                            FileUtils.deleteFile(FileUtils.getCacheDir())
                            ToastHelper.showToast(R.string.toast_clear_cache, this)
                            binding.tvCacheSize.setText(R.string.text_zero_cahce)
                            binding.tvCacheSize.isVisible = false
                            viewModel.cacheSize = 0
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        },
                        this.getString(R.string.cancel),
                        null
                    )
                } else {
                    ToastHelper.showToast(StringDecoder.decode("",""), this)
                }
                TrackReporter.trackEvent(StringDecoder.decode("",""))
            }

            com.ddxq.star.R.id.tv_toolbar_title -> {
                // Once the debug text is visible, further taps only track the click.
                if (binding.tvHelpfulMsg.isVisible) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Starting from 5, the fifth tap brings the counter to 0 and reveals channel,
                // custom activity channel, nature-user flag and version info; the visibility check
                // above stops later taps before this point.
                debugTapCount--
                if (debugTapCount <= 0) {
                    binding.tvHelpfulMsg.isVisible = true
                    binding.tvHelpfulMsg.text =
                        StringDecoder.decode("","") + ChannelConfig.instance.getChannel(this) + "\n" +
                                StringDecoder.decode("","") + ChannelConfig.instance.customActivityChannel + "\n" +
                                StringDecoder.decode("","") + ChannelConfig.instance.isNatureUser + "\n" +
                                StringDecoder.decode("","") + AppNames.getVersionInfo(this) + "\n" +
                                StringDecoder.decode("","")
                }
            }

            com.ddxq.star.R.id.ll_feedback -> {
                // Feedback opens the web IM page inside CommonWebActivity.
                CommonWebActivity.start(this, ApiUrls.getWebImUrl())
                TrackReporter.trackEvent(StringDecoder.decode("",""))
            }

            com.ddxq.star.R.id.ll_assess -> {
                ViewUtils.showAssessmentDialog(this)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * Called from NewVersionDialog. While UpdateApkService is running, it only shows a toast and
     * returns, so a second download is not started.
     */
    override fun onUpdateNow() {
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastUtils.showShort(StringDecoder.decode("",""))
            return
        }

        // Without a version or a download URL there is nothing to fetch, so the dialog is closed
        // and nothing starts.
        if (viewModel.version == null || viewModel.version?.config?.downUrl.isEmptyText()) {
            if (newVersionDialog != null) {
                newVersionDialog!!.dismiss()
            }
            return
        }

        viewModel.version?.let {
            // A forceUpdate of exactly 1 keeps the dialog open after installing or starting the
            // download; any other value dismisses it.
            val force: Boolean = it.config!!.forceUpdate == 1
            val md5: String? = it.config!!.apkMd5
            // The path depends only on versionName, so a given version always maps to the same
            // file, the one later passed to UpdateApkService as the target.
            val apkPath = FileUtils.getApkPath(it.config!!.versionName!!)
            val localFile = File(apkPath)
            // A file already at that path whose MD5, with newlines stripped, equals the server
            // apkMd5 is installed directly; an empty md5, a missing file or a mismatch falls
            // through to a fresh download.
            if (!TextUtils.isEmpty(md5) && localFile.exists()) {
                val localFileMd5 = FileDigest.getMd5(localFile)!!
                if (md5 == localFileMd5.replace("\n", "")) {
                    FileUtils.installApk(this, apkPath)
                    if (!force) {
                        if (newVersionDialog != null) {
                            newVersionDialog!!.dismiss()
                        }
                    }
                    return@let
                }
            }
            ToastUtils.showShort(StringDecoder.decode("",""))
            // The service gets the download URL, the expected MD5, which may be null, and the
            // target path as extras.
            val intent = Intent(
                this@SettingActivityNew,
                UpdateApkService::class.java
            )
            intent.putExtra(StringDecoder.decode("",""), it.config!!.downUrl)
            intent.putExtra(
                StringDecoder.decode("",""),
                md5
            )
            intent.putExtra(
                StringDecoder.decode("",""),
                FileUtils.getApkPath(viewModel.version!!.config!!.versionName!!)
            )
            startService(intent)
            if (!force) {
                if (newVersionDialog != null) {
                    newVersionDialog!!.dismiss()
                }
            }
            return@let
        }
    }

    /**
     * A true result exits the whole app through AppContext; false only dismisses the dialog.
     */
    override fun onNewVersionDialogResult(show: Boolean) {
        if (show) {
            AppContext.instance.exitApp()
        } else {
            newVersionDialog?.dismiss()
        }
    }

    /**
     * Returns without showing when the activity is finishing or destroyed, and dismisses any
     * showing dialog held in alertDialog so only one is open at a time.
     */
    private fun showConfirmDialog(
        title: String?,
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeText: String,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        if (isFinishing || isDestroyed) {
            return
        }
        alertDialog?.takeIf { it.isShowing }?.dismiss()

        val builder = AlertDialog.Builder(this)
        // Title and negative button are added only for non-empty text, so a null title gives a
        // message-only dialog and an empty negativeText gives a single button.
        if (title.isNotEmptyText()) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(positiveText, positiveListener)
        if (negativeText.isNotEmptyText()) {
            builder.setNegativeButton(negativeText, negativeListener)
        }
        alertDialog = builder.create()
        alertDialog?.let {
            // Attributes are changed after show(), once the window exists. Width is screen width
            // minus 10 dp per side; for example, a 1080 px screen at 3x density gives 1080 - 60 =
            // 1020 px.
            it.show()
            val attributes = it.window?.attributes
            attributes?.width = DpConverter.getScreenWidth() - DpConverter.dp2px(10f) * 2
            attributes?.gravity = Gravity.CENTER
            it.window?.attributes = attributes

            // When isScreenshotBlocked returns true, FLAG_SECURE is set on the dialog window,
            // which Android uses to keep its content out of screenshots and screen recordings.
            if (unnamed.AppSwitch.isScreenshotBlocked()) {
                it.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            it.window?.attributes = attributes
        }
    }

    /**
     * List variant of showConfirmDialog with the same lifecycle guard, single-dialog rule and
     * sizing; items come from an array resource and taps go to listener.
     */
    private fun showListDialog(
        title: String?,
        itemsResId: Int,
        listener: DialogInterface.OnClickListener?
    ) {
        if (isFinishing || isDestroyed) {
            return
        }
        alertDialog?.takeIf { it.isShowing }?.dismiss()

        val builder = AlertDialog.Builder(this)
        if (title.isNotEmptyText()) {
            builder.setTitle(title)
        }
        alertDialog = builder.setItems(itemsResId, listener).create()
        alertDialog?.let {
            it.show()
            val attributes = it.window?.attributes
            attributes?.width = DpConverter.getScreenWidth() - DpConverter.dp2px(10f) * 2
            attributes?.gravity = Gravity.CENTER
            if (unnamed.AppSwitch.isScreenshotBlocked()) {
                attributes?.flags = WindowManager.LayoutParams.FLAG_SECURE
            }
            it.window?.attributes = attributes
        }
    }
    // Remaining taps on the toolbar title before the debug info is shown
    private var debugTapCount = 5
    /**
     * Stores isChecked under a decoded key, shows a fixed toast and then tracks the click.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ToastUtils.showShort(getString(R.string.toast_home_4g_play_tip_5))
        DownloadCache.putBoolean(StringDecoder.decode("",""), isChecked)
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}
