/*
 * Runs a settings screen. initView reads VIP, login, debug and cache state to decide which rows
 * and switches show and how they start, and it attaches PersonEdPresenter. Every row tap goes
 * through one onClick dispatcher. onRequestResult, the PersonEdContract.View callback, keeps a
 * qualifying update-check response in versionResponse. A later tap on the version row opens
 * NewVersionDialog, and its callbacks onUpdateNow and onNewVersionDialogResult install a matching
 * cached APK, start UpdateApkService, exit or dismiss. Logout keeps its request Disposable so
 * onDestroy can cancel it. onActivityResult handles a successful return from the VIP page and
 * passes every other result to UMShareAPI.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.kyleduo.switchbutton.SwitchButton
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.android.synthetic.main.activity_setting.*
import unnamed.AgreementService
import unnamed.ChannelConfig
import unnamed.AppEnvironment
import unnamed.AppEventBus
import unnamed.AppNames as AppInfo
import unnamed.EventMessage2 as BusEvent
import unnamed.ViewUtils
import unnamed.DeviceHelper
import unnamed.DownloadCache
import unnamed.TrackReporter as EventTracker
import unnamed.FileDigest
import unnamed.ResultCallback as HttpCallback
import unnamed.AdConfigManager as PageRouter
import unnamed.PersonEdContract
import com.blankj.utilcode.util.ServiceUtils as ServiceChecker
import unnamed.ServiceProvider
import unnamed.StringDecoder
import unnamed.StringUtils2 as TextChecker
import unnamed.ToastUtils2 as ToastHelper
import unnamed.ApiUrls
import unnamed.UserSessionManager as UserManager

/**
 * The activity is its own click listener, checked-change listener, update-dialog listener and
 * presenter view, so all those callbacks share the fields below.
 */
class SettingActivity : BaseMvpActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, NewVersionDialog.NewVersionListener, PersonEdContract.View {
    /**
     * Stays null until onRequestResult sees an update whose download URL, version name and size
     * all have text. While null, tapping the version row only shows the latest-version toast. The
     * dialog is only built when this is non-null, and onUpdateNow dereferences it directly.
     */
    private var versionResponse: CheckVersionResponse? = null
    /**
     * Set in initView from the cache folder. The clear-cache branch offers deletion only while
     * this is positive and sets it back to 0 afterwards, so a second tap takes the toast branch.
     */
    private var cacheSize: Long = 0
    /**
     * Built on the first tap of the version row and reused on later taps.
     */
    private var versionDialog: NewVersionDialog? = null

    /**
     * Loaded from DownloadCache only for VIP users and false otherwise. onClick flips it and
     * onActivityResult sets it to true.
     */
    private var export720pEnabled = false
    private var forceUpdate: Boolean = false
    /**
     * Copied from versionResponse when the version row is tapped. onUpdateNow reads it, so it has
     * a value only after such a tap.
     */
    private var downloadUrl: String? = null

    // 连续点击标题达到该次数后显示调试信息
    private var titleClickCount: Int = 5

    /**
     * Created on first use. ShareAuthListener reaches it through the activity, which is why it is
     * not private.
     */
    val personEdPresenter: PersonEdPresenter by lazy { PersonEdPresenter() }
    /**
     * Kept so onDestroy can dispose an unfinished logout request.
     */
    private var logoutDisposable: Disposable? = null

    /**
     * initPresenter runs first, so the presenter is attached and loading before the views are
     * configured.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initPresenter()
        if (UserManager.isVip()) {
            // The stored flag defaults to true, so a VIP user with no saved value starts with the
            // 720p switch checked.
            export720pEnabled = DownloadCache.getBoolean(StringDecoder.decode("", ""), true)
            (sb_export_720p).setChecked(export720pEnabled)
            // The floating-ball row exists only for VIP users, and each change to its switch is
            // written to DownloadCache at once.
            ll_wallpaper_float_ball_switcher.visibility = View.VISIBLE
            (sb_wallpaper_float_ball).setChecked(DownloadCache.getBoolean(StringDecoder.decode("", ""), true))
            sb_wallpaper_float_ball.setOnCheckedChangeListener { _, isChecked ->
                DownloadCache.putBoolean(
                    StringDecoder.decode("", ""), isChecked)
            }
        } else {
            (sb_export_720p).setChecked(false)
            ll_wallpaper_float_ball_switcher.visibility = View.GONE
        }
        // The 720p switch is shown for every user. For non-VIP users, onClick undoes a tap and
        // opens the VIP page.
        sb_export_720p.visibility = View.VISIBLE

        if (UserManager.isLogin()) {
            // A logged-in guest still gets no logout button.
            btn_logout.visibility = if (UserManager.isGuest()) View.GONE else View.VISIBLE
            ll_account_cancellation.visibility = View.VISIBLE
            line_under_account_cancellation.visibility = View.VISIBLE
        } else {
            // Logged-out users also lose the bind rows and the cancellation row. The logged-in
            // branch leaves the bind rows as the layout defines them.
            btn_logout.visibility = View.GONE

            ll_bind_phone.visibility = View.GONE
            line_bind_phone.visibility = View.GONE

            ll_bind_wechat.visibility = View.GONE
            line_bind_wechat.visibility = View.GONE

            ll_account_cancellation.visibility = View.GONE
            line_under_account_cancellation.visibility = View.GONE
        }

        // An empty cache hides the size label, but the formatted text is still set.
        cacheSize = FileUtils.getFolderSize(File(FileUtils.getCacheDir()))
        if (cacheSize != 0L) {
            tv_cache_size.visibility = View.VISIBLE
        } else {
            tv_cache_size.visibility = View.GONE
        }
        tv_cache_size.text = FileUtils.formatSize(cacheSize)
        tv_version_name.text = AppInfo.getVersionName()

        // The test-mode row appears only in debug environments. Its label is one of two decoded
        // strings, chosen by the current test-mode flag.
        if (AppEnvironment.isDebugEnabled()) {
            tv_test_switcher.text = if (ChannelConfig.instance.isTestModeEnabled()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            ViewUtils.setViewVisibility(line_test_switcher, true)
            ViewUtils.setViewVisibility(ll_test_switcher, true)
        }
        ll_feedback.setOnClickListener(this)
        ll_contact_us.setOnClickListener(this)
        ll_assess.setOnClickListener(this)
        ll_bind_phone.setOnClickListener(this)
        ll_bind_wechat.setOnClickListener(this)
        ll_clear_cache.setOnClickListener(this)
        tv_test_switcher.setOnClickListener(this)
        ll_account_cancellation.setOnClickListener(this)
        tv_version_check.setOnClickListener(this)
        // The 720p switch is wired to onClick rather than to a checked-change listener, so the VIP
        // check in onClick can revert the toggle.
        sb_export_720p.setOnClickListener(this)
        btn_logout.setOnClickListener(this)
        ll_user_protocol.setOnClickListener(this)
        ll_payment_agreement.setOnClickListener(this)
        ll_auto_renewal_agreement.setOnClickListener(this)
        ll_privacy.setOnClickListener(this)
        tv_toolbar_title.setOnClickListener(this)
    }

    /**
     * Shows a toast and then stores the new checked state under a decoded key.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        showToast(getString(R.string.toast_home_4g_play_tip_5))
        DownloadCache.putBoolean(StringDecoder.decode("", ""), isChecked)
    }

    /**
     * Dispatches on the clicked view id. Ids not listed here do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_user_protocol -> {
                // The agreement service comes from ServiceProvider. The safe call means nothing
                // opens when no service is returned. The privacy row does the same.
                ServiceProvider.get(AgreementService::class.java)?.openUserProtocol(this)
            }
            R.id.ll_payment_agreement -> {
                // The URL is chosen by ChannelConfig's customActivityChannel and passed to
                // CommonWebActivity under a decoded extra key.
                startActivity(Intent(this, CommonWebActivity::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), ApiUrls.getServiceAgreementUrl(ChannelConfig.instance.customActivityChannel))
                })
            }
            R.id.ll_auto_renewal_agreement -> {
                startActivity(Intent(this, CommonWebActivity::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), ApiUrls.getPrivacyAgreementUrl(ChannelConfig.instance.customActivityChannel))
                })
            }
            R.id.ll_privacy -> {
                ServiceProvider.get(AgreementService::class.java)?.openPrivacyPolicy(this)
            }
            R.id.tv_toolbar_title -> {
                // Once the message is visible, more taps are ignored. The counter is never reset.
                if (tv_helpful_msg.visibility == View.VISIBLE) return
                // Starting from 5, the fifth tap brings the counter to 0 and shows the message.
                titleClickCount -= 1
                if (titleClickCount <= 0) {
                    tv_helpful_msg.visibility = View.VISIBLE
                    // The message joins the channel, the custom activity channel, the natural-user
                    // flag and device info, each after a decoded label, one per line.
                    tv_helpful_msg.text = StringDecoder.decode("", "") + ChannelConfig.instance.getChannel(this@SettingActivity) + "\n" + StringDecoder.decode("", "") + ChannelConfig.instance.customActivityChannel + "\n" +
                                StringDecoder.decode("", "") + ChannelConfig.instance.isNatureUser + "\n" + StringDecoder.decode("", "") + DeviceHelper.getDeviceInfo(this) + "\n" + StringDecoder.decode("", "")
                }
            }
            R.id.btn_logout -> {
                // The request is sent only from the confirm button's listener.
                this.showConfirmDialog(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                    DialogInterface.OnClickListener { _, _ ->
                        showLoading()
                        // Kept in logoutDisposable so onDestroy can cancel it.
                        logoutDisposable = RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
                            object : HttpCallback<HttpResult<LogoutRespone>>() {
                                override fun onSuccess(result: HttpResult<LogoutRespone>) {
                                    // Runs in this order: clear user data, remove the WEIXIN
                                    // authorization, refresh user info, hide loading, save the
                                    // last login type, then close the screen 500 ms later.
                                    AppContext.instance.clearUserData()
                                    deleteOauth(SHARE_MEDIA.WEIXIN)
                                    personEdPresenter.refreshUserInfo()
                                    hideLoading()
                                    DownloadCache.putValue(StringDecoder.decode("", ""), result.data.lastLoginType)
                                    view.postDelayed({ finish() }, 500)
                                }
                            }, { e ->
                                e.printStackTrace()
                                // On failure the loading indicator is hidden and the screen stays
                                // open.
                                hideLoading()
                            })
                    }, StringDecoder.decode("", ""), null)
                // This tracking event fires as soon as the dialog is shown, whether or not the
                // user confirms.
                EventTracker.track(StringDecoder.decode("", ""))
            }
            R.id.ll_account_cancellation -> {
                PageRouter.openAccountCancellation(this)
                EventTracker.track(StringDecoder.decode("", ""))
            }
            R.id.ll_feedback -> {
                CommonWebActivity.start(this, ApiUrls.getWebImUrl())
                EventTracker.track(StringDecoder.decode("", ""))
            }
            R.id.ll_assess -> {
                ViewUtils.openMarketRating(this, view)
            }
            R.id.ll_clear_cache -> {
                // A zero cache skips the confirm dialog and only shows a toast.
                if (cacheSize > 0) {
                    showTipDialog(getString(R.string.tips_clear_cache), getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                        FileUtils.deleteFile(FileUtils.getCacheDir())
                        showToastRes(R.string.toast_clear_cache)
                        // The label is reset and hidden, and cacheSize becomes 0, so the next tap
                        // goes to the else branch.
                        tv_cache_size.setText(R.string.text_zero_cahce)
                        tv_cache_size.visibility = View.GONE
                        cacheSize = 0
                    }, null)
                } else {
                    showToast(StringDecoder.decode("", ""))
                }
                // Tracked on every tap, even when there is nothing to clear.
                EventTracker.track(StringDecoder.decode("", ""))
            }
            R.id.tv_test_switcher -> {
                // Choice 0 stores false and choice 1 stores true under a decoded key, then each
                // shows a notice and relabels the row. Any other index does nothing.
                showListDialog(R.array.debugMode, DialogInterface.OnClickListener { _, pick ->
                    when (pick) {
                        0 -> {
                            showNotice(StringDecoder.decode("", ""), null)
                            DownloadCache.putBoolean(StringDecoder.decode("", ""), false)
                            tv_test_switcher.text = StringDecoder.decode("", "")
                        }
                        1 ->{
                            showNotice(StringDecoder.decode("", ""), null)
                            DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
                            tv_test_switcher.text = StringDecoder.decode("", "")
                        }
                    }
                })
            }
            R.id.sb_export_720p -> {
                // A user who is neither VIP nor on a premium channel gets the switch forced off
                // and is sent to the VIP page with request code 1009, which onActivityResult
                // watches.
                if (!UserManager.isVip() && !ChannelConfig.instance.isPremiumChannel()) {
                    sb_export_720p.setChecked(false)
                    startVipPage(this, 14, null, 1009)
                } else {
                    export720pEnabled = !export720pEnabled
                    DownloadCache.putBoolean(StringDecoder.decode("", ""), export720pEnabled)
                }
                // The flag is read back after any write and defaults to false, so the event
                // reports the state after the tap.
                EventTracker.track(StringDecoder.decode("", "") + (if (DownloadCache.getBoolean(StringDecoder.decode("", ""), false)) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + StringDecoder.decode("", ""))
            }
            R.id.tv_version_check -> {
                if (versionResponse != null) {
                    // A config value of 1 marks a forced update. Any other value does not.
                    forceUpdate = versionResponse!!.config.forceUpdate == 1
                    downloadUrl = versionResponse!!.config.downUrl

                    // 检查更新
                    if (versionDialog == null) {
                        // The dialog gets the version config and this activity as its
                        // NewVersionListener.
                        versionDialog = NewVersionDialog(this, versionResponse!!.config, StringDecoder.decode("", ""), this@SettingActivity)
                    } else if (versionDialog!!.isShowing) {
                        versionDialog?.dismiss()
                    }
                    versionDialog?.showPopupWindow()
                } else {
                    showToastRes(R.string.toast_is_lastes_version)
                }
            }
        }
    }


    /**
     * Nested rather than inner, so it holds the activity explicitly. onStart and onCancel do
     * nothing.
     */
    class ShareAuthListener(private val media: SHARE_MEDIA, private val activity: SettingActivity) :
        UMAuthListener {
        override fun onStart(p0: SHARE_MEDIA) {
        }

        /**
         * Reads the id, name, gender and picture fields from the platform's result map using
         * decoded keys.
         */
        override fun onComplete(plat: SHARE_MEDIA, p1: Int, data: MutableMap<String, String>) {
            val openid = data[StringDecoder.decode("", "")]
            val unionid = data[StringDecoder.decode("", "")]
            val name = data[StringDecoder.decode("", "")]
            val gender = data[StringDecoder.decode("", "")]
            val picUrl = data[StringDecoder.decode("", "")]
            // Gender maps to one of three decoded values. A missing key gives null, which falls to
            // else.
            val genderType = when {
                gender == StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                gender == StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
            // QQ binds with type 4. Every other platform, including WEIXIN, binds with type 3.
            if (media == SHARE_MEDIA.QQ) {
                activity.personEdPresenter.bindPlatform(4, openid, name, unionid, genderType, picUrl)
            } else {
                activity.personEdPresenter.bindPlatform(3, openid, name, unionid, genderType, picUrl)
            }
        }

        override fun onCancel(p0: SHARE_MEDIA, p1: Int) {
        }

        override fun onError(plat: SHARE_MEDIA, action: Int, t: Throwable) {
            // Only an error produces feedback. A cancel is silent.
            activity.showToast(activity.getString(R.string.toast_authorization_fail))
        }
    }

    /**
     * 各个平台的登录实现方法
     */
    fun loginWithPlatform(platform: SHARE_MEDIA) {
        // If the platform app is not installed, a toast is shown and no authorization starts.
        if (!UMShareAPI.get(this).isInstall(this, platform)) {
            showToastRes(R.string.toast_platform_not_install)
            return
        }
        // deleteOauth runs before getPlatformInfo, and the result goes to a new ShareAuthListener
        // for this platform.
        deleteOauth(platform)
        UMShareAPI.get(this).getPlatformInfo(this, platform, ShareAuthListener(platform,this))
    }

    /**
     * Compares api against three decoded names. Results for any other api are ignored.
     */
    override fun onRequestResult(api: String, returnResult: IHttpResult<*>) {
        when (api) {
            StringDecoder.decode("", "") -> {
                // Missing data throws NullPointerException instead of skipping the result.
                val httpResult = (returnResult.data
                    ?: throw NullPointerException(StringDecoder.decode("", "")))
                val versionCheckResponse: CheckVersionResponse = httpResult as CheckVersionResponse
                // 检查版本是否需要更新
                if (versionCheckResponse.isUpdateFlag
                    && versionCheckResponse.config != null
                    && hasText(versionCheckResponse.config.downUrl)
                    && hasText(versionCheckResponse.config.versionName)
                    && hasText(versionCheckResponse.config.size)
                ) {
                    // Only a complete update response is stored. It also replaces the version
                    // label with the new version name and shows the badge.
                    versionResponse = versionCheckResponse
                    tv_version_name.text = versionCheckResponse.config.versionName
                    iv_new_version.visibility = View.VISIBLE
                }
            }
            StringDecoder.decode("", "") -> {
                // Both bind branches show the logout button and post event 10002 on AppEventBus.
                // Only the next branch also marks WeChat as bound.
                showToastRes(R.string.toast_bind_success)
                btn_logout.visibility = View.VISIBLE
                AppEventBus.getDefault().post(BusEvent(10002))
            }
            StringDecoder.decode("", "") -> {
                showToastRes(R.string.toast_bind_success)
                updateWechatBindStatus(true)
                btn_logout.visibility = View.VISIBLE
                AppEventBus.getDefault().post(BusEvent(10002))
            }
        }
    }

    override fun onMessage(message: String) {
        if (hasText(message)) {
            showToast(message)
        }
    }

    override fun onNoDataLoaded() {

    }

    override fun getLayoutId() = R.layout.activity_setting

    override fun getActivityTitle(): String? = getString(R.string.title_setting)
    override fun getSensorTitle(): String? = getString(R.string.sensor_title_other)
    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_other)

    /**
     * Disposing an unfinished logout request stops its callbacks from touching the views or
     * calling finish after the screen is destroyed.
     */
    override fun onDestroy() {
        logoutDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * true exits the whole app through AppContext. false only dismisses the dialog.
     */
    override fun onNewVersionDialogResult(isChecked: Boolean) {
        if (isChecked) {
            AppContext.instance.exitApp()
        } else {
            versionDialog?.dismiss()
        }
    }

    override fun onUpdateNow() {
        // A running UpdateApkService blocks a second download, and the user only gets a toast.
        if (ServiceChecker.isServiceRunning(UpdateApkService::class.java)) {
            ToastHelper.show(StringDecoder.decode("", ""), this)
            return
        }
        // With no download URL or version name, the dialog is dismissed and nothing is downloaded.
        if (!TextChecker.hasContent(downloadUrl) || !TextChecker.hasContent(versionResponse!!.config.versionName)) {
            versionDialog?.dismiss()
            return
        }
        val isForceUpdate = versionResponse!!.config.forceUpdate == 1
        val serverApkMd5 = versionResponse!!.config.apkMd5
        val newApkFilePath = FileUtils.getApkPath(versionResponse!!.config.versionName!!)
        val newApkFile = File(newApkFilePath)
        // A file already at the version's APK path is reused only when the server sent an MD5 and
        // it matches the local MD5 with newlines removed. A mismatch falls through to a fresh
        // download.
        if (!TextUtils.isEmpty(serverApkMd5) && newApkFile.exists()) {
            val localApkMd5 = FileDigest.getMd5(newApkFile)!!
            if (serverApkMd5 == localApkMd5.replace("\n", "")) {
                // 文件下载完成
                FileUtils.installApk(this@SettingActivity, newApkFilePath)
                // For a forced update the dialog stays open after the install starts.
                if (!isForceUpdate) {
                    versionDialog?.dismiss()
                }
                return
            }
        }
        ToastHelper.show(StringDecoder.decode("", ""), this)
        // The service receives the download URL, the server MD5 and the target APK path as extras
        // under decoded keys.
        val updateApkIntent = Intent(this, UpdateApkService::class.java)
        updateApkIntent.putExtra(StringDecoder.decode("", ""), downloadUrl)
        updateApkIntent.putExtra(StringDecoder.decode("", ""), serverApkMd5)
        updateApkIntent.putExtra(StringDecoder.decode("", ""),
            FileUtils.getApkPath(versionResponse!!.config.versionName!!))
        startService(updateApkIntent)
        // As with a cached install, a forced update keeps the dialog on screen.
        if (!isForceUpdate) {
            versionDialog?.dismiss()
        }
    }

    /**
     * Attaches the view only once, but loadData runs on every call.
     */
    private fun initPresenter() {
        if (!personEdPresenter.isViewAttached()) {
            personEdPresenter.attachView(this)
        }
        personEdPresenter.loadData()
    }

    /**
     * 微信绑定、解绑状态
     */
    fun updateWechatBindStatus(aBoolean: Boolean) {
        // true shows the bound label, disables the row and hides the arrow while keeping its
        // space. false reverses this. In both cases the row and its divider become visible, even
        // if initView hid them.
        tv_wechat_bind_status.text = if (aBoolean) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        tv_wechat_bind_status.isEnabled = !aBoolean
        ll_bind_wechat.isEnabled = !aBoolean
        ll_bind_wechat.visibility = View.VISIBLE
        line_bind_wechat.visibility = View.VISIBLE
        iv_bind_wechat_more.visibility = if (aBoolean) View.INVISIBLE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the VIP page re-reads VIP state. A new VIP gets 720p
        // turned on and saved, while a non-VIP only gets the switch set off.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            val v = UserManager.isVip()
            (findViewById<SwitchButton>(R.id.sb_export_720p)).setChecked(v)
            if (v) {
                export720pEnabled = true
                DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
            }
        } else
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
