/*
 * Runs a full-page VIP subscription screen. The view model's plan, evaluation, recent-purchase and
 * version data arrive through LiveData observers registered in initListener, and each emission
 * rebuilds one section of the layout. Choosing a plan updates, in order, the adapter selection,
 * the view model's checked plan, the payment-channel rows, the agreement text and the price block.
 * The purchase button passes agreement and login checks before launchPurchaseFlow hands the plan
 * to the inner-buy SDK, which routes success to onPurchaseSuccess and failure to a retention
 * dialog. Leaving may instead open an exit dialog offering a rewarded ad, whose progress is
 * tracked in adState and whose closing finishes the page with RESULT_OK.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityVipBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.user.vip.ui.FullPageVipSubscribePlanListAdapter
import com.quaronia.finevideo.module.user.vip.ui.PaymentComplianceTipsDialog
import com.quaronia.finevideo.module.user.vip.ui.SimpleSubscribeRuleDialog
import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationAdapter
import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationDividerItemDecoration
import com.quaronia.finevideo.module.vip.privilege.VipRightsAndInterestsGalleryAdapter
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import com.quaronia.finevideo.ui.widget.dialog.BuyVipSuccessDialog
import com.quaronia.finevideo.ui.widget.dialog.ExitVipWithTryTimesDialog
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.VipVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yao.guang.base.services.function.FunctionInnerBuy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdSdkFacade
import unnamed.AdStateHolder
import unnamed.AppEventBus
import unnamed.AppLogger
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.DensityUtils
import unnamed.EventMessage2
import unnamed.ExitVipListener
import unnamed.ImageLoader
import unnamed.InnerBuyError
import unnamed.AppLogger as LogPrinter
import unnamed.FileDigest
import unnamed.PlayerListener
import unnamed.DownloadCache as PrefsUtils
import com.blankj.utilcode.util.ServiceUtils as ServiceStateUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/** VIP 页面 */
class VipActivity :BaseVBActivity<ActivityVipBinding,VipVM>(), BuyVipCancelDialog.BuyVipCancelListener, NewVersionDialog.NewVersionListener {

    /**
     * Second animator of the recent-purchase banner, running from 0 to the banner's measured
     * height. Its end listener schedules the next banner round. It is cancelled at the start of
     * each round and in onDestroy.
     */
    private var slideOutAnimator: ObjectAnimator? = null

    /**
     * Runs from 0 to 1 on the banner, alongside slideOutAnimator. It has no listener of its own,
     * so only slideOutAnimator drives the repeat loop.
     */
    private var fadeInAnimator: ObjectAnimator? = null

    // 广告加载完成后是否立即展示
    private var loadedTryoutAd = false

    /**
     * Set to true just before the rewarded ad is shown, on both show paths: onGetMore when the ad
     * is already loaded, and onAdLoaded when a show was requested.
     */
    private var returnAfterVideo = false

    // 广告加载弹框
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Tracks the rewarded ad from PREPARING and LOADING to LOADED or LOAD_FAILED, then SHOWED,
     * SHOW_FAILED, VIDEO_FINISHED or CLOSED, and finally DESTROYED in onDestroy. onGetMore reads
     * it to choose between showing at once and starting a new load.
     */
    private var adState = AdStateHolder()
    /**
     * Replaced on each loadTryoutAd after the previous instance is destroyed. It stays null until
     * the first load, which is why every use goes through a safe call.
     */
    private var adController: AdController? = null

    /**
     * Kept so that onNewVersionDialogResult and onUpdateNow can dismiss it. It is overwritten each
     * time a version config is emitted.
     */
    private var dialog: NewVersionDialog? = null

    // 支付失败时的挽留弹框
    private val buyVipCancelDialog by lazy {
        // Built lazily on the first failed payment, so viewModel.sourceTag is read at that moment.
        // The activity passes itself as listener and receives the outcome in onBuyVipCancelResult.
        BuyVipCancelDialog(this, this, viewModel.sourceTag)
    }

    // 监听生命周期，用来播放背景视频
    private val playerLifecycleObserver by lazy {
        // Added only after initBackgroundVideo finds the video file. Because addObserver replays
        // events up to the current state, adding it while the page is resumed delivers ON_RESUME
        // straight away and starts playback from the saved position.
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // suspend releases the player, and clearing the completion listener stops the
                    // restart loop set in initBackgroundVideo.
                    binding.vvBg.suspend()
                    binding.vvBg.setOnCompletionListener(null)
                }

                Lifecycle.Event.ON_RESUME -> {
                    // Resumes from the position saved on pause or in handleExit, instead of from
                    // the start.
                    binding.vvBg.seekTo(viewModel.videoPositionMs)
                    binding.vvBg.start()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // The position is saved before pausing so that the next ON_RESUME, or a
                    // dialog's onResume, can seek back to it.
                    viewModel.videoPositionMs = binding.vvBg.currentPosition
                    binding.vvBg.pause()
                }

                else -> {}
            }
        }
    }


    /**
     * Covers the app-name agreement text in cbPaymentAgreement. updateDrawState drops the default
     * underline, so the span shows only the colour applied in updatePurchaseAgreementText.
     */
    private val paymentAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }


    /**
     * Covers the auto-renew text. A tap opens the rule dialog with the selected plan's
     * agreementDto and does nothing while no plan is selected.
     */
    private val autoRenewalAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.selectedPlan?.let { selectedPlan ->
                    SimpleSubscribeRuleDialog.show(this@VipActivity, selectedPlan.agreementDto)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Interval subscription that drives the subtitle rotation. startFeatureIntroTimer disposes any
     * previous one before replacing it, and onDestroy disposes it.
     */
    private var timerOperation: Disposable? = null
    private var animatorSet: AnimatorSet? = null

    private var mReturnDisposable: Disposable? = null


    /**
     * A click stores the position in viewModel.selectIndex before calling selectPlan, so a later
     * plan-list reload in onPlanListLoaded reselects the same index. A click whose getItem returns
     * null is ignored.
     */
    private val planListAdapter: FullPageVipSubscribePlanListAdapter by lazy {
        FullPageVipSubscribePlanListAdapter().also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                adapter.getItem(position)
                    ?.let { item ->
                        viewModel.selectIndex = position
                        selectPlan(position, item)
                    }
            }
        }
    }


    /**
     * Attached to rvEvaluation and filled in onEvaluationListLoaded.
     */
    private val evaluationAdapter: VipSubscribeEvaluationAdapter by lazy { VipSubscribeEvaluationAdapter() }

    // 挽留弹框回调
    private val playerListener: PlayerListener =
        object : PlayerListener {
            // Resets pendingAction to a decoded constant, then resumes the background video that
            // handleExit paused.
            override fun onResume() {
                viewModel.pendingAction = StringDecoder.decode("", "")
                binding.vvBg.seekTo(viewModel.videoPositionMs)
                binding.vvBg.start()
            }

            // Result code 0 equals Activity.RESULT_CANCELED, so the caller sees the page closed
            // without a purchase.
            override fun onFinished() {
                setResult(0)
                finish()
            }

            // performClick goes through onPurchaseClick, including its rapid-click guard and
            // agreement checks, rather than starting payment directly.
            override fun onSkip() {
                binding.ivPurchaseNow.performClick()
            }
        }

    // 带试用次数的退出弹框回调
    private val exitVipListener =
        object : ExitVipListener {
            // If the ad is already loaded, it is shown through the loading dialog's callback.
            // Otherwise loadedTryoutAd is set so that onAdLoaded shows the ad once it arrives, and
            // a new load starts unless one is already LOADING. Example: in state LOAD_FAILED, the
            // flag becomes true, the dialog appears and loadTryoutAd runs; onAdLoaded then clears
            // the flag and shows the ad.
            override fun onGetMore() {
                // 广告已加载则直接展示
                if (adState.state == AdState.LOADED) {
                    // show() is deferred into the lambda handed to the loading dialog instead of
                    // being called here.
                    showAdLoadingDialog(true) {
                        returnAfterVideo = true
                        adController?.show()
                    }
                } else {
                    loadedTryoutAd = true
                    showAdLoadingDialog()
                    // 重新加载并显示广告
                    if (adState.state != AdState.LOADING) {
                        loadTryoutAd()
                    }
                }
            }

            // Same resume path as playerListener: pendingAction is reset and the video continues
            // from the position saved in handleExit.
            override fun onResume() {
                viewModel.pendingAction = StringDecoder.decode("", "")
                binding.vvBg.seekTo(viewModel.videoPositionMs)
                binding.vvBg.start()
            }

            // Closing the exit dialog leaves the page with result code 0.
            override fun onClose() {
                setResult(0)
                finish()
            }

            override fun onSkip() {
                binding.ivPurchaseNow.performClick()
            }
        }

    override fun initView() {

    }


    /**
     * The plan RecyclerView is configured before any data is requested. The three requests deliver
     * their results to the observers registered in initListener. The timer, video, gallery and
     * toast steps do not depend on that data.
     */
    override fun initData() {
        initSubscribePlanList()

        // 加载套餐档次
        viewModel.getVIPSubscribePlanList()

        viewModel.getSubscribeEvaluationList()

        viewModel.getRecentVipRecordList()

        // When viewModel.onlySupportPurchase is true, this hides the subtitle and starts no timer.
        startFeatureIntroTimer()

        // 播放背景视频
        initBackgroundVideo()

        // VIP 权益画廊
        setupRightsGallery()

        // 仅会员可用时的提示
        showOutOfTrialToast()

        // 恢复刷新数据
        maybeRefreshData()
    }


    /**
     * The launch intent is read into the view model before the click listeners and LiveData
     * observers are attached.
     */
    override fun initListener() {
        with(viewModel){
            handleIntent(intent)
        }

        with(binding) {
            ivCloseBtn.setOnClickListener(::onCloseClick)
            ivPurchaseNow.setOnClickListener(::onPurchaseClick)
            ivAutoRenewalTips.setOnClickListener(::onAutoRenewalTipsClick)
        }
        // Each LiveData emission is routed to one private callback that rebuilds the matching
        // section.
        viewModel.planList.observe(this) {
            onVipPlanResponse(it)
        }
        viewModel.recentList.observe(this) {
            onRecentVipRecordLoaded(it)
        }
        viewModel.updateConfig2.observe(this) {
            onVersionConfig(it)
        }
        viewModel.evaluationList.observe(this){
            onEvaluationListChanged(it)
        }
    }

    /**
     * Records a click with SOURCE and sourceTag, then defers to handleExit, which may show an exit
     * dialog instead of leaving.
     */
    override fun handleBackPressed() {
        TrackReporter.trackClick(
            SOURCE,
            StringDecoder.decode(
                "", ""
            ),
            viewModel.sourceTag
        )
        handleExit()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar().keyboardEnable(true).init()
    }


    /**
     * After a retention dialog, a logged-in user retries payment by re-clicking the purchase
     * button with pendingAction reset. Otherwise SOURCE is stored as pendingAction.
     */
    override fun onBuyVipCancelResult(isLogin: Boolean) {
        if (isLogin) {
            viewModel.pendingAction = StringDecoder.decode("", "")
            binding.ivPurchaseNow.performClick()
        } else {
            viewModel.pendingAction = SOURCE
        }
    }

    /**
     * bClose set to true exits the whole app through AppContext; otherwise only the dialog is
     * dismissed.
     */
    override fun onNewVersionDialogResult(bClose: Boolean) {
        if (bClose) {
            AppContext.instance.exitApp()
        } else {
            dialog?.dismiss()
        }
    }


    /**
     * Only request code 1026 with RESULT_OK is handled. If the returned intent carries the decoded
     * boolean extra set to true, the page finishes. Otherwise it finishes only for users who are
     * not nature users, so nature users stay on the page after returning.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            if (data?.hasExtra(StringDecoder.decode("", "")) == true &&
                data.getBooleanExtra(StringDecoder.decode("", ""), false)
            ) {
                finish()
                return
            }

            // 如果不是自然用户
            if (!ChannelConfig.instance.isNatureUser) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        animatorSet?.cancel()

        if (mReturnDisposable != null && mReturnDisposable?.isDisposed != false) {
            mReturnDisposable?.dispose()
            mReturnDisposable = null
        }

        // The timer is disposed if still active, and the field is cleared in either case.
        timerOperation?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            timerOperation = null
        }


        slideOutAnimator?.cancel()
        fadeInAnimator?.cancel()

        // The ad controller is destroyed and the state marked DESTROYED, so no later ad path sees
        // it as usable.
        adController?.destroy()
        adState.state = AdState.DESTROYED
    }

    /** 下载或安装新版本 */
    override fun onUpdateNow() {
        // If UpdateApkService is already running, this shows a toast and returns without starting
        // a second download.
        if (ServiceStateUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastUtils2.showShort(
                StringDecoder.decode(
                    "", ""
                ), this
            )
            return
        }

        // Without both a download URL and a version name, the dialog is simply dismissed.
        if (!StringUtils2.isNotEmpty(viewModel.versionConfig?.downUrl) || !StringUtils2.isNotEmpty(viewModel.versionConfig?.versionName)) {
            dialog?.dismiss()
            return
        }

        // Despite its name, optional is true when forceUpdate equals 1, and the dialog is
        // dismissed only when it is false. Example: forceUpdate 1 keeps the dialog on screen after
        // install or download starts, while forceUpdate 0 dismisses it.
        val optional: Boolean = (viewModel.versionConfig?.forceUpdate == 1)
        val outPath: String = FileUtils.getApkPath(viewModel.versionConfig?.versionName!!)

        // 先检查本地是否已经存在安装包
        val apkFile = File(outPath)

        // An APK already at the output path is reused when its MD5 matches apkMd5. Newlines are
        // stripped from the computed digest before the comparison, and a mismatch falls through to
        // a fresh download.
        if (!TextUtils.isEmpty(viewModel.versionConfig?.apkMd5) && apkFile.exists()) {
            val md5 = FileDigest.getMd5(apkFile)!!
            if ((viewModel.versionConfig?.apkMd5 == md5.replace("\n", ""))) {
                FileUtils.installApk(this, outPath)

                if (!optional) {
                    dialog?.dismiss()
                }
                return
            }
        }

        // Shows a toast, then starts UpdateApkService with the download URL, expected MD5 and
        // output path under decoded keys.
        ToastUtils2.showShort(
            StringDecoder.decode(
                "", ""
            ), this
        )

        val intent = Intent(this, UpdateApkService::class.java)
        intent.putExtra(StringDecoder.decode("", ""), viewModel.versionConfig?.downUrl)
        intent.putExtra(StringDecoder.decode("", ""), viewModel.versionConfig?.apkMd5)
        intent.putExtra(StringDecoder.decode("", ""), FileUtils.getApkPath(viewModel.versionConfig?.versionName!!))
        startService(intent)

        if (!optional) {
            dialog?.dismiss()
        }
    }


    // 购买成功
    fun onPurchaseSuccess() {
        // This runs from the SDK success callback, which may arrive after the page has begun
        // closing, so nothing happens on a dead activity.
        if (isDestroyed || isFinishing) {
            return
        }

        // RESULT_OK is set before the dialog appears, so the caller sees success however the page
        // is closed afterwards.
        setResult(RESULT_OK)

        viewModel.checkVipStatus(true)

        val buyVipSuccessDialog =
            BuyVipSuccessDialog(
                this@VipActivity,
                false,
                object : BuyVipSuccessDialog.BuyVipSuccessListener {
                    // Users for whom the new-user flag is set are sent to login for a result;
                    // others close the page. Event 10002 is posted in both cases.
                    override fun onGot() {
                        val hadSetNewUserFlag: Boolean = UserSessionManager.isNewUserFlagSet(true)

                        if (hadSetNewUserFlag) {
                            LoginActivity.startLoginForResult(this@VipActivity)
                        } else {
                            finish()
                        }
                        AppEventBus.getInstance().post(EventMessage2(10002))
                    }
                }
            )
        buyVipSuccessDialog.showPopupWindow()
    }


    fun startPurchase() {
        // Reports ad state 10965 before any check, so the event is sent even when the purchase is
        // then refused.
        AdSdkFacade.reportAdState(
            10965,
            StringDecoder.decode(
                "", ""
            )
        )

        // 需要勾选协议
        if (viewModel.agreementRequired && !binding.cbPaymentAgreement.isChecked) {
            ToastUtils.showShort(
                getString(R.string.please_read_and_agree_payment_agreement)
            )
            return
        }

        // A nature user without VIP access is sent to login first; the result comes back through
        // onActivityResult.
        if (ChannelConfig.instance.isNatureUser && !UserSessionManager.checkVipAccess()) {
            ToastUtils2.showShortRes(
                R.string.please_login,
                this
            )
            LoginActivity.startLoginForResult(this)
            return
        }

        // 开始支付流程
        launchPurchaseFlow()

        // loading is set right after the flow is handed to the SDK, including when
        // launchPurchaseFlow returned early.
        viewModel.loading = true
    }

    /**
     * The order matters: the view model's checked plan must be set before updatePaymentChannels,
     * updatePurchaseAgreementText and updateSelectedPlanInfo, which read view-model flags tied to
     * it.
     */
    fun selectPlan(index: Int, info: VIPSubscribePlanItem) {
        planListAdapter.setSelectedPosition(index)
        viewModel.selectCheckedPlan(info)
        updatePaymentChannels(info)
        updatePurchaseAgreementText(info)
        updateSelectedPlanInfo(info)
    }

    /** 更新协议勾选框 */
    fun updateAgreementCheckbox() {
        // When no agreement is required, the checkbox drawable is removed, so the view shows only
        // the agreement text.
        binding.cbPaymentAgreement.let { cb ->
            if (viewModel.agreementRequired) {
                cb.setButtonDrawable(R.drawable.selector_vip_subscribe_plan_checkbox_full_page)
            } else {
                cb.setButtonDrawable(null)
            }
        }
    }

    /**
     * Both rows start hidden and unchecked. With no channels they stay that way and
     * selectedPayChannel keeps its previous value. Otherwise the first channel becomes the
     * default. Example: channels [2, 1] without exclusivity shows both rows, checks Alipay and
     * sets selectedPayChannel to 2. Click listeners are re-attached on every plan selection.
     */
    fun updatePaymentChannels(info: VIPSubscribePlanItem) {
        val channels = info.payChannel
        binding.apply {
            clPaymentAlipay.isVisible = false
            clPaymentWechat.isVisible = false
            cbPaymentAlipay.isChecked = false
            cbPaymentWechat.isChecked = false
        }

        if (channels.isEmpty()) {
            return
        }

        val currentChannel = channels[0].channelCode
        viewModel.selectedPayChannel = currentChannel
        viewModel.singleChannel = (channels.size == 1)

        // 根据商品属性决定是否支持切换支付渠道
        if (viewModel.exclusivePaymentChannel && channels[0].channelCode == 1){
            binding.llPaymentContainer.isVisible = false
            binding.clPaymentAlipay.isVisible = true
            binding.clPaymentWechat.isVisible = true
        }else{
            binding.llPaymentContainer.isVisible = true
            // The gap between the rows shows only when channels can be switched.
            binding.viewMultiPaymentGap.isVisible = !viewModel.exclusivePaymentChannel
            channels.forEach { channel ->
                when (channel.channelCode) {
                    1 -> {
                        binding.clPaymentWechat.isVisible = true
                        if (currentChannel == 1) {
                            binding.cbPaymentWechat.isChecked = true
                        }
                    }

                    2 -> {
                        binding.clPaymentAlipay.isVisible = true
                        if (currentChannel == 2) {
                            binding.cbPaymentAlipay.isChecked = true
                        }
                    }
                }
            }
        }


        // Without exclusivity, choosing Alipay unchecks WeChat and records 2. In every other case,
        // the box is forced back to checked, so a tap can never leave it unchecked. In exclusive
        // mode, taps never change selectedPayChannel.
        binding.cbPaymentAlipay.setOnClickListener { cbView: View ->
            if (!viewModel.exclusivePaymentChannel && viewModel.selectedPayChannel != 2) {
                binding.cbPaymentWechat.isChecked = false
                viewModel.selectedPayChannel = 2
            } else {
                binding.cbPaymentAlipay.isChecked = true
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(cbView)
        }

        // A tap on the row is forwarded to the checkbox so both share one handler.
        binding.clPaymentAlipay.setOnClickListener { clView: View ->
            binding.cbPaymentAlipay.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(clView)
        }

        binding.cbPaymentWechat.setOnClickListener { cbView: View ->
            if (!viewModel.exclusivePaymentChannel && viewModel.selectedPayChannel != 1) {
                binding.cbPaymentAlipay.isChecked = false
                viewModel.selectedPayChannel = 1
            } else {
                binding.cbPaymentWechat.isChecked = true
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(cbView)
        }

        binding.clPaymentWechat.setOnClickListener { clView: View ->
            binding.cbPaymentWechat.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(clView)
        }
    }

    /**
     * Posting waits until the banner has been laid out, because startRecentVipRecordAnimator reads
     * its measuredHeight.
     */
    fun showRecentVipRecords(lamps: List<RecentVipRecordResponse.LampsBean>) {
        if (lamps.isEmpty()) {
            binding.clRecentVipRecord.isVisible = false
            return
        }


        binding.clRecentVipRecord.post { showRecentVipRecord(lamps) }
    }

    /**
     * The tag is shown only when complianceCopywrite is non-empty, but it displays
     * showTotalAmountStr.
     */
    fun updateSelectedPlanInfo(info: VIPSubscribePlanItem) {
        binding.tvSelectedPlanSymbolRmb.isVisible = true

        binding.tvSelectedPlanTag.apply {
            if(info.complianceCopywrite.isNullOrEmpty()) {
                isVisible = false
            }else{
                isVisible = true
                text = info.showTotalAmountStr
            }
        }

        binding.tvSelectedPlanPrice.text = info.unitPrice.toString()

        // A decoded format string is filled with the plan's commodityName.
        binding.tvSelectedPlanSuffix.text =
            String.format(StringDecoder.decode("", ""), info.commodityName)
    }


    /**
     * An empty response clears the list and skips selection. Otherwise the plan at
     * viewModel.selectIndex is selected again, which is 0 unless a plan was clicked before. That
     * index must be within the new list's size.
     */
    fun onPlanListLoaded(result: VIPSubscribePlanResponse) {
        if(result.isEmpty()) {
            planListAdapter.setNewData(ArrayList())
            return
        }
        planListAdapter.setNewData(result)
        val checkedVipPlan = result[viewModel.selectIndex]
        selectPlan(
            viewModel.selectIndex,
            checkedVipPlan
        )
        // Posted so that the scroll-hint distance check runs after the list has been laid out.
        binding.rvSubscribePlan.post { scrollToSelectedPlan() }
    }



    fun onEvaluationListLoaded(result: List<VipSubscribeEvaluationItem>){
        binding.rvEvaluation.apply {
            // A 1dp divider in a decoded colour, then a vertical layout. The adapter is bound
            // before new data is set.
            val dividerHeight = DensityUtils.dp2px(1,this.context)
            val dividerColor = Color.parseColor(StringDecoder.decode("", ""))
            addItemDecoration(
                VipSubscribeEvaluationDividerItemDecoration(
                    dividerHeight,
                    dividerColor
                )
            )
            layoutManager = LinearLayoutManager(this@VipActivity, RecyclerView.VERTICAL, false)
            evaluationAdapter.bindToRecyclerView(this)
            adapter = evaluationAdapter
        }
        evaluationAdapter.setNewData(result)

    }

    // 初始化 VIP 权益画廊
    fun setupRightsGallery() {
        // Uses the adapter's default rights list, with an 8dp gap after each item.
        binding.rvRightsAndInterestsGallery.apply {
            val rightsList = VipRightsAndInterestsGalleryAdapter.createDefaultRights()
            adapter = VipRightsAndInterestsGalleryAdapter(rightsList)

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.right = DensityUtils.dp2px(8, context)
                }
            })

            start(1, 0)
            stop()
        }
    }

    /** 更新协议文本 */
    fun updatePurchaseAgreementText(info: VIPSubscribePlanItem) {
        // The auto-renew case is selected when commodityProperty equals a decoded constant. The
        // checkbox drawable is refreshed first, then the renewal tips row shows that plan's
        // complianceCopywrite only for auto-renew plans.
        val isAutoRenew =
            info.commodityProperty == StringDecoder.decode(
                "", ""
            )
        updateAgreementCheckbox()
        if (isAutoRenew) {
            binding.apply {
                clAutoRenewalTips.isVisible = true
                tvAutoRenewalTips.text = info.complianceCopywrite
            }
        } else {
            binding.clAutoRenewalTips.isVisible = false
        }

        val prefix =
            StringDecoder.decode(
                "", ""
            )
        val appName = getString(R.string.app_name)
        // Built from the app name plus a decoded suffix. Its first occurrence locates the
        // clickable and coloured range below.
        val agreementText = "" + appName + StringDecoder.decode(
            "", ""
        )
        val autoRenewText =
            StringDecoder.decode(
                "", ""
            )
        // Auto-renew text reads prefix, agreement and renewal terms; any other plan reads a
        // decoded lead followed by the agreement only.
        val description =
            SpannableStringBuilder().apply {
                if (isAutoRenew) {
                    append(prefix)
                    append(agreementText)
                    append(autoRenewText)
                } else {
                    append(StringDecoder.decode("", "") + agreementText)
                }


                when {
                    // Colours the agreement span in one decoded colour and everything before it in
                    // another. The single-branch when acts as an if.
                    contains(agreementText) -> {
                        setSpan(
                            paymentAgreementClickSpan,
                            indexOf(agreementText),
                            indexOf(agreementText) + agreementText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                            indexOf(agreementText),
                            indexOf(agreementText) + agreementText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                            0,
                            indexOf(agreementText),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // The renewal-rule span is added only when that text is present, which happens
                // only in the auto-renew case.
                if (contains(autoRenewText)) {
                    setSpan(
                        autoRenewalAgreementClickSpan,
                        indexOf(autoRenewText),
                        indexOf(autoRenewText) + autoRenewText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        // 让协议链接可点击
        binding.cbPaymentAgreement.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick. The transparent
        // highlight hides the press highlight.
        binding.cbPaymentAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.cbPaymentAgreement.text = description
    }

    /** 显示广告加载页面  */
    fun showAdLoadingDialog(
        single: Boolean = false,
        animator: () -> Unit = {}
    ) {
        // Any previous loading dialog is finished first, so at most one is referenced at a time.
        dismissAdLoadingDialog(false)

        adLoadingDialog =
            TemplateAdLoadingAnimationDialog(
                this,
                single,
                animator
            )
        adLoadingDialog?.showPopupWindow()
    }

    // 新版本弹框
    fun showNewVersionDialog(result: CheckVersionResponse.Config) {
        // The activity is both host and listener, and receives onNewVersionDialogResult and
        // onUpdateNow.
        dialog =
            NewVersionDialog(
                this,
                result,
                StringDecoder.decode(
                    "", ""
                ), this
            )
        dialog?.showPopupWindow()
    }


    /**
     * Cancels the previous round and picks a random record; with 5 records the index is 0 to 4.
     * The user name is cut to 4 characters. Both animators run for 750ms together. When the slide
     * ends, the same list is replayed after 3s, and launchWhenResumed holds that wait while the
     * page is not resumed.
     */
    fun startRecentVipRecordAnimator(lamps: List<RecentVipRecordResponse.LampsBean>) {
        fadeInAnimator?.cancel()
        slideOutAnimator?.cancel()
        binding.clRecentVipRecord.isVisible = true
        val item = lamps[Random().nextInt(lamps.size)]

        ImageLoader.loadBorderedWithColor(
            this,
            item.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )

        binding.tvRecentVipRecordContent.text =
            item.userName.take(4) +
                    "" +
                    item.timeMinutes +
                    StringDecoder.decode(
                        "", ""
                    )

        binding.tvRecentVipRecordRight.text =
            StringDecoder.decode("", "") + item.vipPackage

        // This is 0 if the banner has not been measured yet, which is why showRecentVipRecords
        // posts this call.
        val constraintLayoutHeight = binding.clRecentVipRecord.measuredHeight

        fadeInAnimator = ObjectAnimator.ofFloat(binding.clRecentVipRecord, StringDecoder.decode("", ""), 0f, 1f)
            .apply {
                duration = 750
            }
        slideOutAnimator =
            ObjectAnimator.ofFloat(binding.clRecentVipRecord, StringDecoder.decode("", ""), 0f, constraintLayoutHeight.toFloat())
                .apply {
                    duration = 750
                    addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            lifecycleScope.launchWhenResumed {
                                delay(3000L)
                                startRecentVipRecordAnimator(lamps)
                            }
                        }
                    })
                }



        val animatorSet =
            AnimatorSet().apply {
                playTogether(fadeInAnimator as Animator?, slideOutAnimator as Animator?)
            }

        animatorSet.start()
    }


    // 启动购买流程
    private fun launchPurchaseFlow() {
        // Does nothing without a selected plan. Channel code 2 takes the Alipay branch; every
        // other value takes WeChat.
        val selectedPlan = viewModel.selectedPlan ?: return

        // 根据渠道选择不同的购买方式
        if (viewModel.selectedPayChannel == 2) { // 支付宝
            viewModel.setPurchaseParams(
                selectedPlan.unitPrice,
                StringDecoder.decode(
                    "", ""
                ),
                selectedPlan.commodityName,
                selectedPlan.commodityId,
            )
            // If the required app (package name decoded) is missing, this shows a toast, reports a
            // failed payment and stops before the SDK is called.
            if (!AppUtils.isAppInstalled(
                    StringDecoder.decode(
                        "", ""
                    )
                )
            ) {
                ToastUtils2.showShort(
                    StringDecoder.decode(
                        "", ""
                    ), this
                )
                viewModel.reportPayResult(false, StringDecoder.decode("", ""))
                return
            }

            // Parameters are built with the plan's commodityId and the value 1, the same as in the
            // WeChat branch.
            val innerBuyParams = FunctionInnerBuy.hJy6Z().apply {
                this.W6X(selectedPlan.commodityId)
                this.xUi5(1)
            }
            val functionInnerBuy = AdSdkFacade.getInnerBuy()
            // getInnerBuy may return null, in which case no payment starts and neither callback
            // fires. Success goes to onReceiveAlipayResult; failure goes to
            // onPurchaseFailedLogged, which also writes a log line.
            functionInnerBuy?.BKD(
                this,
                2,
                innerBuyParams,
                { result ->
                    onReceiveAlipayResult(result)
                },
                { error ->
                    onPurchaseFailedLogged(selectedPlan, error)
                })
        } else { // 微信支付
            viewModel.setPurchaseParams(
                selectedPlan.unitPrice,
                StringDecoder.decode(
                    "", ""
                ),
                selectedPlan.commodityName,
                selectedPlan.commodityId,
            )
            val innerBuyParams = FunctionInnerBuy.hJy6Z().apply {
                this.W6X(selectedPlan.commodityId)
                this.xUi5(1)
            }
            val functionInnerBuy = AdSdkFacade.getInnerBuy()
            // Same call with channel code 1. Failure goes to onPurchaseFailed, which shows the
            // retention dialog and reports the error without logging.
            functionInnerBuy?.BKD(
                this,
                1,
                innerBuyParams,
                { result ->
                    onReceiveWechatResult(result)
                },
                { error ->
                    onPurchaseFailed(selectedPlan, error)
                })
        }
    }

    // 仅会员可用时的提示
    fun showOutOfTrialToast() {
        // Runs only for purchase-only pages. Exit code 8 together with a new user picks the
        // out-of-trial image; any other combination picks the VIP-only image. The image runs from
        // 1 to 0 over 1s after a 1s delay and is hidden when the animation ends.
        if (!viewModel.onlySupportPurchase){
            return
        }

        lifecycleScope.launch {
            val fromTrialMode = viewModel.mExitCode == 8
            val isFromNewUser: Boolean = UserSessionManager.isNewUser()
            val resId =
                if (isFromNewUser && fromTrialMode) {
                    R.mipmap.img_activity_vip_toast_out_of_trial
                } else {
                    R.mipmap.img_activity_vip_toast_vip_only
                }

            val toastContainer = binding.ivToastContainer
            toastContainer.apply {
                setImageResource(resId)
                isVisible = true
            }

            val mToastAnimator =
                ObjectAnimator.ofFloat(toastContainer, StringDecoder.decode("", ""), 1f, 0f)
                    .apply {
                        duration = 1000
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                toastContainer.isVisible = false
                            }
                        })
                    }
            mToastAnimator.startDelay = 1000
            mToastAnimator.start()
        }
    }

    fun handleExit() {
        // Exit dialogs apply only when showExitDialog is true and the phone is not verified. The
        // video position is saved before pausing, so a dialog's onResume can continue from it.
        if (viewModel.showExitDialog && !UserSessionManager.hasVerifiedPhone()) {
            // 记录视频播放进度
            val player = binding.vvBg
            viewModel.videoPositionMs = player.currentPosition
            player.pause()

            // Exit code 104 shows the try-times dialog without preloading an ad, so onGetMore
            // loads one on demand.
            if (viewModel.mExitCode == 104) {
                val sourceTag = intent.getStringExtra(EXTRA_SOURCE_TAG) ?: ""
                ExitVipWithTryTimesDialog.show(this, sourceTag, exitVipListener)
                return
            }
            // The video-detail dialog also preloads the rewarded ad, so onGetMore can usually show
            // it at once.
            if (viewModel.showExitDialog && intent.hasExtra(EXTRA_VIDEO_DETAIL)) {
                ExitVipWithTryTimesDialog.showWithVideoDetail(
                    this,
                    intent.getSerializableExtra(EXTRA_VIDEO_DETAIL) as VideoDetailResponse,
                    exitVipListener
                )
                loadTryoutAd()
                return
            }
            // With neither exit code 104 nor a video detail extra, the page leaves with the video
            // still paused.
            super.handleBackPressed()
            return
        }
        super.handleBackPressed()
    }

    /** 恢复刷新数据 */
    fun maybeRefreshData() {
        if (viewModel.checkPendingUpdate()) {
            viewModel.loadPendingData()
        }

    }

    /** 关闭广告加载页面  */
    fun dismissAdLoadingDialog(requestImmediately: Boolean) {
        // Passes the flag to finishLoading and drops the reference, so a later showAdLoadingDialog
        // starts fresh.
        adLoadingDialog?.finishLoading(requestImmediately)
        adLoadingDialog = null
    }

    // 启动定时任务
    fun startFeatureIntroTimer() {
        if (viewModel.onlySupportPurchase) {
            binding.tvFeatureIntroSubtitle.isVisible = false
            return
        }
        timerOperation?.dispose()
        // interval(0, 3s) ticks at once and then every 3s on the main thread. Each tick advances
        // the index before showing, so the first subtitle shown is index + 1. Example: with 3
        // intros starting at index 0, the display goes 1, 2, 0, 1 and so on.
        timerOperation =
            Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong: Long ->
                    rotateFeatureIntro(aLong)
                }
    }

    /** 展示滑动提示动画 */
    fun showScrollHint() {
        // A persisted flag makes the hint appear at most once. If the plan info block is already
        // at least 50dp below the rights section, the hint is marked as shown and skipped.
        if (PrefsUtils.getBoolean(StringDecoder.decode("", ""), false)) {
            return
        }

        // 距离足够时不再展示
        if (binding.clSelectedPlanInfo.top - binding.flRightsAndInterests.top
            >= DensityUtils.dp2px(50, this)) {
            PrefsUtils.putBoolean(StringDecoder.decode("", ""), true)
            return
        }

        // The animation repeats without end, because a repeatCount of -1 means infinite in Lottie,
        // until onNestedScrollChanged hides and cancels it.
        val lottieAnimationView = LottieAnimationView(this).apply {
            id = View.generateViewId()
            setAdjustViewBounds(true)
            setAnimation(
                StringDecoder.decode(
                    "", ""
                )
            )
            repeatCount = -1
            playAnimation()
        }
        // Added at 158x34dp with 12dp right and 14dp bottom margins.
        binding.clVip.addView(
            lottieAnimationView,
            ConstraintLayout.LayoutParams(
                DensityUtils.dp2px(158, this@VipActivity),
                DensityUtils.dp2px(34, this@VipActivity)
            )
                .apply {
                    setMargins(
                        0,
                        0,
                        DensityUtils.dp2px(12, this@VipActivity),
                        DensityUtils.dp2px(14, this@VipActivity)
                    )
                })
        // The set is cloned after addView so it includes the new view's id. The hint is pinned
        // above clSelectedPlanInfo and to the right edge of clVip.
        ConstraintSet().apply {
            clone(binding.clVip)
            connect(
                lottieAnimationView.id,
                ConstraintSet.BOTTOM,
                binding.clSelectedPlanInfo.id,
                ConstraintSet.TOP
            )
            connect(
                lottieAnimationView.id,
                ConstraintSet.RIGHT,
                binding.clVip.id,
                ConstraintSet.RIGHT
            )
            applyTo(binding.clVip)
        }

        // Each scroll event is passed to onNestedScrollChanged along with the hint view.
        binding.nsView.setOnScrollChangeListener(
            View.OnScrollChangeListener { view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                onNestedScrollChanged(
                    lottieAnimationView,
                    view,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }
        )
    }

    // 初始化套餐列表
    fun initSubscribePlanList() {
        binding.rvSubscribePlan.apply {
            // A horizontal list with a 4dp gap after each plan card.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.right = DensityUtils.dp2px(4, this@VipActivity)
                }
            })
            layoutManager = LinearLayoutManager(this@VipActivity, RecyclerView.HORIZONTAL, false)
            planListAdapter.bindToRecyclerView(this)
            adapter = planListAdapter
        }

    }

    /** 加载激励视频广告  */
    fun loadTryoutAd() {
        // 销毁现有的实例
        adController?.destroy()

        // Tracks an ad event, then moves through PREPARING to LOADING just before load(), so
        // onGetMore never starts a duplicate load.
        viewModel.trackAdEvent(StringDecoder.decode("", ""))

        adState.state = AdState.PREPARING
        val container = AdContainer().apply {
            this.scene = SOURCE
        }
        // The request uses mainPageAdId, and the container's scene is SOURCE.
        adController = AdController(
            this,
            AdRequest(AdProductIdConst.mainPageAdId),
            container,
            object : AdListener() {
                override fun onVideoFinished() {
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                    adState.state = AdState.VIDEO_FINISHED
                }

                // Shows a toast and records SHOW_FAILED; the page stays open.
                override fun onAdShowFailed() {
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                    ToastUtils.showShort(
                        StringDecoder.decode(
                            "", ""
                        )
                    )
                    adState.state = AdState.SHOW_FAILED
                }

                override fun onAdShowed() {
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                    adState.state = AdState.SHOWED
                }

                // Closing the ad always finishes the page with RESULT_OK and a decoded boolean
                // extra set to true, whether or not the video was finished or skipped.
                override fun onAdClosed() {
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                    adState.state = AdState.CLOSED
                    viewModel.onTryoutAdClosed()
                    val resultIntent = Intent()
                    resultIntent.putExtra(StringDecoder.decode("", ""), true)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }

                // Reports the error, records LOAD_FAILED and shows a toast except on special
                // channels. The loading dialog is dismissed so the user is not left waiting.
                override fun onAdFailed(error: String?) {
                    viewModel.trackAdEvent(StringDecoder.decode("", ""), error)
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode(
                            "", ""
                        ) + error
                    )
                    adState.state = AdState.LOAD_FAILED
                    if (!ChannelConfig.instance.isSpecialChannel()) {
                        ToastUtils.showShort(
                            StringDecoder.decode(
                                "", ""
                            )
                        )
                    }

                    dismissAdLoadingDialog(false)
                }

                // Without a pending show request, the ad is only cached for a later onGetMore.
                // Otherwise the request is cleared and the ad is shown through the loading dialog.
                override fun onAdLoaded() {
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                    adState.state = AdState.LOADED
                    if (!loadedTryoutAd) {
                        return
                    }
                    loadedTryoutAd = false
                    showAdLoadingDialog(true) {
                        returnAfterVideo = true
                        adController?.show()
                    }
                }

                // Only sets the skipped flag; the state value stays as it is.
                override fun onSkippedVideo() {
                    adState.setSkipped(true)
                    AppLogger.log(
                        StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    )
                }

                // Tracks the error code and message joined with decoded separators. adState is not
                // changed here.
                override fun onAdError(sv: AdError?) {
                    viewModel.trackAdEvent(
                        StringDecoder.decode("", ""),
                        StringBuilder().append(StringDecoder.decode(
                            "", ""
                        )).append(sv?.code).append(StringDecoder.decode(
                            "", ""
                        )).append(sv?.message).toString()
                    )
                }
            })

        adState.state = AdState.LOADING
        adController?.load()
    }


    // 初始化视频
    private fun initBackgroundVideo() {
        // If the file is missing, the coroutine returns quietly and no lifecycle observer is
        // added, so the page has no background video. When the file exists, the completion
        // listener restarts playback to loop it.
        lifecycleScope.launch {
            val path = viewModel.videoPath
            var exists = File(path).exists()
            if (!exists) {
                withContext(Dispatchers.IO) {
                    exists = File(path).exists()
                }
            }
            if (!exists) {
                return@launch
            }
            withContext(Dispatchers.Main) {
                binding.vvBg.setVideoPath(viewModel.videoPath)
                binding.vvBg.setOnCompletionListener { binding.vvBg.start() }
                lifecycle.addObserver(playerLifecycleObserver)
            }
        }
    }

    companion object {
        /**
         * Used as the tracking source, as a pendingAction value and as the ad scene.
         */
        @JvmField
        val SOURCE: String = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val EXTRA_FROM: String = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val EXTRA_VIDEO_DETAIL: String = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val EXTRA_SOURCE_TAG: String = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val EXTRA_TAG: String = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode(
            "", ""
        )

        /** 购买 VIP，带透传参数 */
        fun launchVipPurchase(
            activity: Activity,
            sourceTag: String,
            tag: String,
            requestCode: Int,
            mode: Int,
        ) {
            // Passes sourceTag, tag, a true flag and mode under decoded keys, then starts the page
            // for a result.
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), sourceTag)
                putExtra(StringDecoder.decode("", ""), tag)
                putExtra(StringDecoder.decode("", ""), true)
                putExtra(StringDecoder.decode("", ""), mode)
                setClass(activity, VipActivity::class.java)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }


        /** 带试用次数的退出页面 */
        fun launchExitWithTryTimes(activity: Activity, tag: String, requestCode: Int, closeImmediately: Boolean) {
            // Passes the int 104, the value handleExit compares viewModel.mExitCode with, along
            // with decoded fixed strings and the closeImmediately flag.
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), true)
                putExtra(StringDecoder.decode("", ""), tag)
                putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                putExtra(StringDecoder.decode("", ""), closeImmediately)
                putExtra(StringDecoder.decode("", ""), 104)
                setClass(activity, VipActivity::class.java)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }

        /** 带视频详情启动 */
        fun launchWithVideoDetail(
            activity: Activity,
            detailResponse: VideoDetailResponse,
            requestCode: Int,
            tag: String,
            sourceTag: String,
        ) {
            // The detail object travels as an extra, and handleExit reads EXTRA_VIDEO_DETAIL back
            // and casts it to VideoDetailResponse.
            Intent().apply {
                putExtra(StringDecoder.decode("", ""), true)
                putExtra(StringDecoder.decode("", ""), detailResponse)
                putExtra(StringDecoder.decode("", ""), tag)
                putExtra(StringDecoder.decode("", ""), sourceTag)
                putExtra(StringDecoder.decode("", ""), true)
                setClass(activity, VipActivity::class.java)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }


        /** 启动 VIP 界面，带透传参数 */
        fun startVipActivity(
            activity: Activity,
            tag: String?,
            requestCode: Int,
            mode: String? = null,
            mode2: Int = -1,
            sourceTag: String? = null,
            tag2: String,
            tag3: String? = null,
        ) {
            // Null tag, mode or sourceTag are left out, and mode2 is added only when it is 0 or
            // more, so the default -1 is left out. tag2 is always added, and tag3 is added even
            // when null.
            val intent =
                Intent(activity, VipActivity::class.java).apply {
                    tag?.let {
                        putExtra(StringDecoder.decode("", ""), it)
                    }
                    mode?.let {
                        putExtra(StringDecoder.decode("", ""), it)
                    }
                    sourceTag?.let {
                        putExtra(StringDecoder.decode("", ""), it)
                    }
                    if (mode2 >= 0) {
                        putExtra(StringDecoder.decode("", ""), mode2)
                    }
                    putExtra(StringDecoder.decode("", ""), tag2)
                    putExtra(StringDecoder.decode("", ""), tag3)
                }
            activity.startActivityForResult(intent, requestCode)

        }
    }
    /**
     * 定时任务 tick 逻辑
     */
    private fun rotateFeatureIntro(count: Long) {
        // Wraps back to 0 after lastIndex. The tick count is not used.
        if (viewModel.mSubtitleIndex != viewModel.featureIntros.lastIndex) {
            viewModel.mSubtitleIndex = viewModel.mSubtitleIndex + 1
        } else {
            viewModel.mSubtitleIndex = 0
        }
        binding.tvFeatureIntroSubtitle.text =
            viewModel.featureIntros[viewModel.mSubtitleIndex]
    }

    /**
     * 滚动变化回调
     */
    private fun onNestedScrollChanged(
        mLottieAnimationView: LottieAnimationView,
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // 已展示过则不再处理
        if (PrefsUtils.getBoolean(StringDecoder.decode("", ""), false)) {
            return
        }

        // 监听到向下滑动则结束动画
        if (scrollY > oldScrollY) {
            mLottieAnimationView.visibility = View.GONE
            mLottieAnimationView.cancelAnimation()

            PrefsUtils.putBoolean(StringDecoder.decode("", ""), true)
        }
    }


    /**
     * 关闭点击
     */
    private fun onCloseClick(view: View?) {
        // Follows the same path as the back key: a click is tracked, then handleExit runs.
        TrackReporter.trackClick(
            SOURCE,
            StringDecoder.decode(
                "", ""
            ), viewModel.sourceTag
        )
        handleExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 购买点击
     */
    private fun onPurchaseClick(view: View?) {
        // A rapid repeat click is still tracked but does nothing else.
        if (ClickGuard.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        viewModel.onPurchaseButtonClick()
        val mCheckedVipPlan = viewModel.selectedPlan
        if (mCheckedVipPlan != null) {
            // 自动续费商品需先勾选协议
            val needConfirm =
                (mCheckedVipPlan.commodityProperty ==
                 StringDecoder.decode(
                     "", ""
                 ))
            // Auto-renew plans need the checkbox. If it is unchecked, the compliance dialog's
            // confirm action checks it and then purchases.
            if (needConfirm) {
                if (binding.cbPaymentAgreement.isChecked) {
                    startPurchase()
                } else {
                    PaymentComplianceTipsDialog.show(this) {
                        binding.cbPaymentAgreement.isChecked = true
                        startPurchase()
                    }
                }
            } else {
                startPurchase()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 自动续费提示点击
     */
    private fun onAutoRenewalTipsClick(view: View?) {
        // Tracks an event, then opens the rule dialog for the selected plan; with no selected
        // plan, only the event is sent.
        TrackReporter.trackEvent(
            StringDecoder.decode(
                "", ""
            )
        )
        viewModel.selectedPlan?.let { selectedPlan ->
            SimpleSubscribeRuleDialog.show(this, selectedPlan.agreementDto)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 会员套餐数据回调
     */
    private fun onVipPlanResponse(response: VIPSubscribePlanResponse) {
        onPlanListLoaded(response)
    }

    /**
     * 最近购买 VIP 数据回调
     */
    private fun onRecentVipRecordLoaded(response: RecentVipRecordResponse?) {
        // With a null or empty response, the banner is left in its current state.
        if (response != null && response.lamps.isNotEmpty()) {
            showRecentVipRecords(response.lamps)
        }
    }

    /**
     * 版本更新数据回调
     */
    private fun onVersionConfig(response: CheckVersionResponse.Config) {
        showNewVersionDialog(response)
    }


    /**
     * 评价列表更新回调
     */
    private fun onEvaluationListChanged(list: List<VipSubscribeEvaluationItem>){
        onEvaluationListLoaded(list)
    }


    /** 微信购买失败回调 */
    private fun onPurchaseFailed(item: VIPSubscribePlanItem, error: InnerBuyError) {
        // The retention dialog appears only while the page is alive, but the failure is always
        // reported.
        if (!isDestroyed && !isFinishing) {
            buyVipCancelDialog.showWithPrice(item.unitPrice)
        }
        viewModel.reportPayResult(false, error.errorMsg)
    }

    /** 支付宝购买成功回调 */
    private fun onReceiveAlipayResult(result: FunctionInnerBuy.aQ8) {
        onPurchaseSuccess()
    }

    /** 微信购买成功回调 */
    private fun onReceiveWechatResult(result: FunctionInnerBuy.aQ8) {
        onPurchaseSuccess()
    }

    /** 支付宝购买失败回调 */
    private fun onPurchaseFailedLogged(item: VIPSubscribePlanItem, error: InnerBuyError) {
        // Same as onPurchaseFailed, plus a log entry at level 6 with the error message.
        if (!isDestroyed && !isFinishing) {
            buyVipCancelDialog.showWithPrice(item.unitPrice)
        }
        viewModel.reportPayResult(false, error.errorMsg)
        LogPrinter.log(
            6,
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            ) + error.errorMsg,
            null
        )
    }


    /**
     * 展示最近购买记录
     */
    private fun showRecentVipRecord(lamps: List<RecentVipRecordResponse.LampsBean>) {
        startRecentVipRecordAnimator(lamps)
    }

    /**
     * 套餐列表布局完成后展示滑动提示
     */
    private fun scrollToSelectedPlan() = showScrollHint()
}
