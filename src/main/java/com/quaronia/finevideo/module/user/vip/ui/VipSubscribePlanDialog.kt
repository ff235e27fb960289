/*
 * A bottom-sheet dialog that lists VIP subscription plans and lets the user pick a plan and a
 * payment channel, accept the agreements and start payment. For one source type it also offers a
 * rewarded ad as a free alternative. newInstance keeps the callback and two flags as fields and
 * puts every other input in the arguments Bundle, which initView reads back before binding views
 * and creating the view model. Plan and pay-channel LiveData drive selectPlan and
 * updatePaymentChannels, which store the choice in viewModel.selectedPlan and viewModel.payType
 * for startPurchase. The ad listener writes adState and tryShowRewardAd reads it; closeState
 * carries how the sheet closed to onDismissCallback.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogVipSubscribePlanBinding
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import unnamed.TrackReporter as ActionLog
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.ChannelConfig
import unnamed.AppLogger
import unnamed.ClickGuard
import unnamed.CloseState
import unnamed.CoroutineBuilders
import unnamed.DensityUtils as DpConverter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * layoutResId defaults to the VIP plan layout, and getLayoutId returns it to the base class.
 * Because every parameter has a default, the class still has the no-argument constructor the
 * fragment framework needs.
 */
class VipSubscribePlanDialog(private val layoutResId: Int = R.layout.dialog_vip_subscribe_plan) :
    BaseBottomSheetFragment() {
    companion object {
        /**
         * Event name that saveLastOrder and every trackClick call in this class report under.
         */
        val EVENT_NAME = StringDecoder.decode("", "")

        /**
         * @param sourceType vip订阅页来源
         * @param trackInfo 视频运营埋点对象 非必传
         * @param scene 广告id 非必传
         * @param trackSource 渠道来源 非必传
         * @param extraInfo 非必传 额外的信息，用于标识一些场景额外信息，没有就不传
         */
        fun newInstance(
            sourceType: Int,
            trackInfo: VideoEffectTrackInfo?,
            scene: String = "",
            trackSource: String = "",
            onDismissCallback: ((CloseState) -> Unit)? = null,
            isDiscount: Boolean = false,
            isTrialOnly: Boolean = false,
            initialPlanIndex: Int = -1,
            extraSource: String? = null,
            freeTryText: String? = null,
            extraInfo: String? = null
        ): VipSubscribePlanDialog {
            // onDismissCallback, isDiscount and isTrialOnly are set as plain fields, not in the
            // Bundle. If the framework recreates the fragment, only the Bundle values come back,
            // and these three fields return to their defaults.
            val dialog = VipSubscribePlanDialog()
            dialog.onDismissCallback = onDismissCallback
            dialog.isDiscount = isDiscount
            dialog.isTrialOnly = isTrialOnly
            // Each key written here must match the key that initView reads for the same value.
            // Otherwise initView gets the getter's default: 0, -1 or "".
            dialog.arguments = Bundle().apply {
                putInt(StringDecoder.decode("", ""), sourceType)
                putSerializable(StringDecoder.decode("", ""), trackInfo)
                putString(StringDecoder.decode("", ""), scene)
                putString(StringDecoder.decode("", ""), trackSource)
                putString(StringDecoder.decode("", ""), extraSource)
                putString(StringDecoder.decode("", ""), freeTryText)
                putString(StringDecoder.decode("", ""), extraInfo)
                putInt(StringDecoder.decode("", ""), initialPlanIndex)
            }
            return dialog
        }
    }

    /**
     * 视频剪辑埋点对象
     */
    private var trackInfo: VideoEffectTrackInfo? = null

    /**
     * vip页面来源
     */
    private var sourceType: Int = 0
    /**
     * Assigned in initView. Any listener or ad callback that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogVipSubscribePlanBinding
    lateinit var viewModel: VipSubscribePlanViewModel
    /**
     * Null until the first loadRewardAd call. Each reload destroys the previous controller before
     * replacing it, and onDetach destroys whichever one is current.
     */
    private var rewardAd: AdController? = null
    /**
     * Built on first access, which needs an attached activity. The first such access is
     * onCancelDialogResult(false).
     */
    private val buyVipCancelDialog by lazy {
        BuyVipCancelDialog(requireActivity(), BuyVipCancelCallback(this), trackSource)
    }

    /**
     * Driven by viewModel.loadingLiveData. True marks the close in closeState and dismisses the
     * sheet. False hands the selected plan's unit price to the cancel dialog, or 0.0 when no plan
     * is selected yet.
     */
    private fun onCancelDialogResult(isShow: Boolean) {
        if (isShow) {
            closeState.isClosed = true
            dismissAllowingStateLoss()
        } else {
            buyVipCancelDialog.setUnitPrice(viewModel.selectedPlan?.unitPrice ?: 0.0)
        }
    }

    private var onDismissCallback: ((CloseState) -> Unit)? = null

    private var isDiscount: Boolean = false

    private var isTrialOnly: Boolean = false

    private var extraSource: String? = null
    private var freeTryText: String? = null
    /**
     * Shared by the ad listener (writes), tryShowRewardAd (reads state) and both tip methods (read
     * rewarded and loading/playing).
     */
    private var adState: AdStateHolder = AdStateHolder()
    var extraInfo: String? = null

    /**
     * 支付方式是否只有单种
     */
    private var singleChannel: Boolean = true

    /**
     * 是否出现广告提示
     */
    private var tipsEnabled: Boolean = true
    /**
     * Read from the arguments and passed to the ad as AdContainer.scene.
     */
    private var adScene: String = ""

    /**
     * 渠道标识（非必传）
     */
    private var trackSource: String = ""

    /**
     * 订阅面板数据
     */
    private val planAdapter: DialogVipSubscribePlanListAdapter by lazy {
        DialogVipSubscribePlanListAdapter()
    }

    /**
     * 关闭弹框埋点参数
     */
    private val closeState = CloseState()

    /**
     * 初始会员页面选中会员项索引
     */
    private var initialPlanIndex: Int = -1

    /**
     * 支付协议文字点击效果
     */
    private val paymentAgreementClickSpan by lazy {
        PaymentAgreementClickSpan(this)
    }

    /**
     * 自动续费协议文字点击效果
     */
    private val autoRenewalAgreementClickSpan by lazy {
        AutoRenewalAgreementClickSpan(this)
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getSubtitleText(): String? {
        return null
    }

    override fun getSecondarySubtitle(): String? {
        return null
    }

    override fun initView() {
        // If arguments is null, every field keeps its initializer. The string fields other than
        // adScene turn a stored null into "". adScene uses getString's default, which only applies
        // when the key is absent.
        arguments?.apply {
            sourceType = getInt(StringDecoder.decode("", ""))
            getSerializable(StringDecoder.decode("", ""))?.let {
                // Throws ClassCastException if a different Serializable type was stored under this
                // key.
                trackInfo = it as VideoEffectTrackInfo
            }
            adScene = getString(StringDecoder.decode("", ""), "")
            trackSource = getString(StringDecoder.decode("", "")) ?: ""
            initialPlanIndex =
                getInt(StringDecoder.decode("", ""), -1)
            extraSource = getString(StringDecoder.decode("", "")) ?: ""
            freeTryText = getString(StringDecoder.decode("", "")) ?: ""
            extraInfo = getString(StringDecoder.decode("", "")) ?: ""
        }

        // getContentView() must already be inflated by the base class when initView runs; a null
        // here throws.
        binding = DialogVipSubscribePlanBinding.bind(getContentView()!!)
        // Scoped to this fragment, so the view model lives as long as the dialog's ViewModelStore.
        viewModel = ViewModelProvider(this)[VipSubscribePlanViewModel::class.java]

        // Flags and tracking data are pushed into the view model before launchPlanListScope runs
        // at the end of this method.
        viewModel.setRenewalFlags(isDiscount, isTrialOnly)
        viewModel.setTrackInfo(trackInfo, trackSource)
        // Runs on every dismiss path, so the closeState flags set by dismissAndSkipAd or
        // onCancelDialogResult reach the caller.
        addDismissListener(object : BaseBottomSheetFragment.DismissListener {
            override fun dismiss() {
                onDismissCallback?.invoke(closeState)
            }
        })
        // The adapter is attached in setupPlanList before bindListeners registers the plan
        // observer that feeds it. setupFreeMakeButton may start an ad load at once.
        setupFreeMakeButton()
        setupPlanList()
        bindListeners()
        viewModel.launchPlanListScope()

        // The last order is saved only when a trackInfo was supplied.
        trackInfo?.let {
            TrackReporter.saveLastOrder(EVENT_NAME, trackSource, it)
        }
        // Runs after the arguments are read, because it depends on freeTryText, isDiscount and
        // isTrialOnly.
        updateFreeTryText()
    }

    /**
     * 关闭弹窗且跳过广告
     */
    private fun dismissAndSkipAd() {
        // Lets the dismiss callback tell a skip-ad close apart from a plain close.
        closeState.closeAndSkipAd = true
        dismissAllowingStateLoss()
    }

    /**
     * 更新选中的会员项
     */
    private fun selectPlan(position: Int, subPlan: VIPSubscribePlanItem) {
        // The highlighted row and viewModel.selectedPlan are updated together. startPurchase, the
        // rule dialog and the pay-channel observer all read the selected plan.
        planAdapter.setSelectedPosition(position)
        viewModel.selectedPlan = subPlan
        //更新自动续费协议相关文本展示
        updateAgreementText(subPlan)
        // Empty compliance copy gives fixed button text. Otherwise the text depends on whether a
        // package is installed. For example, a unitPrice of 18.0 becomes "18.0" followed by the
        // decoded suffix, because Double.toString keeps the ".0".
        if (subPlan.complianceCopywrite.isNullOrEmpty()) {
            binding.tvJoinVipImmediately.text =
                StringDecoder.decode("", "")
        } else {
            // 判断应用是否已安装
            val isAppInstalled = AppUtils.isAppInstalled(StringDecoder.decode("", ""))

            binding.tvJoinVipImmediately.text = if (isAppInstalled) {
                subPlan.unitPrice.toString() + StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        }
    }

    /**
     * 更新居中广告提示
     */
    private fun setAdShowCenterTip(canceled: Boolean = false) {
        // Launched on lifecycleScope, so the update is tied to the fragment lifecycle. Rewarded or
        // canceled hides the tip, a loading or playing ad shows it, and any other state hides it.
        CoroutineBuilders.launch(lifecycleScope) {
            if (adState.isRewarded() || canceled) {
                binding.tvAdTips.visibility = View.GONE
            } else if (adState.isLoadOrPlaying()) {
                binding.tvAdTips.visibility = View.VISIBLE
                binding.tvAdTips.text =
                    getString(R.string.ad_has_not_watch_finished_cannot_use_s)
            } else {
                binding.tvAdTips.visibility = View.GONE
            }
        }
    }

    /**
     * 更新广告提示
     */
    private fun setAdShowSideTip(canceled: Boolean = false) {
        // Same decision as the centre tip, but it toggles the rlAdTips container and writes the
        // text into tvAdTipsSide.
        CoroutineBuilders.launch(lifecycleScope) {
            if (adState.isRewarded() || canceled) {
                binding.rlAdTips.visibility = View.GONE
            } else if (adState.isLoadOrPlaying()) {
                binding.rlAdTips.visibility = View.VISIBLE
                binding.tvAdTipsSide.text =
                    getString(R.string.ad_has_not_watch_finished_cannot_use_s)
            } else {
                binding.rlAdTips.visibility = View.GONE
            }
        }
    }

    private fun setupFreeMakeButton() {
        // Only source type 2 gets the free button. For all other sources no ad is loaded and
        // flFreeMake keeps its layout visibility.
        if (sourceType != 2) return
        loadRewardAd()
        binding.flFreeMake.visibility = View.VISIBLE
        binding.flFreeMake.setOnClickListener {
            // Showing the ad needs a host activity, so taps after detachment are ignored.
            if (activity == null) return@setOnClickListener
            tryShowRewardAd()
            TrackReporter.trackClick(EVENT_NAME, binding.tvFreeMake.text.toString(), null, trackSource, trackInfo)
        }
    }

    private fun updateAgreementText(subPlan: VIPSubscribePlanItem) {
        // The same commodityProperty comparison in the buy-button listener decides whether the
        // agreement checkbox must be ticked.
        val lastRenewalEnabled = subPlan.commodityProperty == StringDecoder.decode("", "")
        updateAgreementCheckbox()
        if (lastRenewalEnabled) {
            binding.clAutoRenewalTips.visibility = View.VISIBLE
            binding.tvAutoRenewalTips.text = subPlan.complianceCopywrite
        } else {
            binding.clAutoRenewalTips.visibility = View.GONE
        }
        // 第一段
        val firstPart = StringDecoder.decode("", "")
        // 第二段
        val secondPart =
            getString(R.string.app_name) + StringDecoder.decode("", "")
        // 第三段
        val thirdPart = StringDecoder.decode("", "")

        // In the auto-renewal case all three parts are appended. Otherwise a different prefix is
        // followed by secondPart only, so thirdPart normally gets no link.
        val spannableBuilder = SpannableStringBuilder()

        // 添加各段文字
        if (lastRenewalEnabled) {
            spannableBuilder.append(firstPart)
            spannableBuilder.append(secondPart)
            spannableBuilder.append(thirdPart)
        } else {
            spannableBuilder.append(
                StringDecoder.decode("", "") + secondPart
            )
        }


        // 设置第二段的点击效果
        if (spannableBuilder.contains(secondPart)) {
            // Spans use the first occurrence of secondPart. For example, if firstPart is 7
            // characters, the link covers 7 to 7 plus secondPart.length.
            spannableBuilder.setSpan(
                paymentAgreementClickSpan,
                spannableBuilder.indexOf(secondPart),
                spannableBuilder.indexOf(secondPart) + secondPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置第二段及其之前文字的前景色
            spannableBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                spannableBuilder.indexOf(secondPart),
                spannableBuilder.indexOf(secondPart) + secondPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Colours everything before secondPart, from 0 up to its start index, with a second
            // colour.
            spannableBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                0,
                spannableBuilder.indexOf(secondPart),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置第三段的点击效果
        if (spannableBuilder.contains(thirdPart)) {
            // Attaches the auto-renewal agreement click handler to the third part when it is
            // present.
            spannableBuilder.setSpan(
                autoRenewalAgreementClickSpan,
                spannableBuilder.indexOf(thirdPart),
                spannableBuilder.indexOf(thirdPart) + thirdPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 设置到 TextView
        binding.cbPaymentAgreement.highlightColor = Color.TRANSPARENT
        // ClickableSpans only receive taps when LinkMovementMethod is set. The transparent
        // highlight above hides the pressed-link background.
        binding.cbPaymentAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.cbPaymentAgreement.text = spannableBuilder
    }

    /**
     * The horizontal plan list. A tap stores its position in viewModel.sourceType, which the plan
     * observer later reuses as the index to reselect when data reloads.
     */
    private fun setupPlanList() {
        binding.rvSubscribePlan.apply {
            addItemDecoration(SubscribePlanItemDecoration(binding.rvSubscribePlan))
            layoutManager =
                LinearLayoutManager(binding.rvSubscribePlan.context, RecyclerView.HORIZONTAL, false)
            planAdapter.setOnItemClickListener { _, _, position ->
                planAdapter.getItem(position)?.let { selectedPlan ->
                    viewModel.sourceType = position
                    selectPlan(position, selectedPlan)
                }
            }
            // The adapter is bound to the RecyclerView before being set as its adapter.
            planAdapter.bindToRecyclerView(binding.rvSubscribePlan)
            adapter = planAdapter
        }
    }

    private fun updateFreeTryText() {
        // Priority order: explicit freeTryText, then the discount text, then the trial text, then
        // the default. For example, with both flags true and no freeTryText, the discount text
        // wins.
        binding.tvFreeMake.text = when {
            StringUtils2.isNotEmpty(freeTryText) -> freeTryText
            isDiscount -> StringDecoder.decode("", "")
            isTrialOnly -> StringDecoder.decode("", "")
            else -> getString(R.string.free_try)
        }
    }

    private fun bindListeners() {
        // The rapid-click guard comes first; the purchase click is tracked even when no plan is
        // selected. Plans with the matching commodityProperty and an unticked box open the
        // compliance dialog; every other case goes to startPurchase, which checks the agreement
        // again.
        binding.clBuyVip.setOnClickListener {
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            viewModel.trackPurchaseClick()
            viewModel.selectedPlan?.let { plan ->
                if (plan.commodityProperty == StringDecoder.decode("", "")) {
                    if (binding.cbPaymentAgreement.isChecked) {
                        startPurchase()
                    } else {
                        PaymentComplianceTipsDialog.showInFragment(this, CheckPaymentAgreementAction(this))
                    }
                } else {
                    startPurchase()
                }
            }
        }

        // Closes without setting any closeState flag.
        binding.ivBtnClose.setOnClickListener {
            dismiss()
        }

        // Opens the rule dialog only when a plan is selected, using that plan's agreementDto.
        binding.ivAutoRenewalTips.setOnClickListener {
            TrackReporter.trackEvent(StringDecoder.decode("", ""))
            viewModel.selectedPlan?.let { plan ->
                SimpleSubscribeRuleDialog.showInFragment(this, plan.agreementDto)
            }
        }

        // setNewData runs before the empty check, so an empty list clears the adapter and selects
        // nothing. A stale index is reset; for example, sourceType 3 with two plans (lastIndex 1)
        // becomes 0.
        viewModel.observePlanList().observe(this) { plans ->
            planAdapter.setNewData(plans)
            if (plans.isEmpty()) return@observe

            if (viewModel.sourceType > plans.lastIndex) {
                viewModel.sourceType = 0
            }
            selectPlan(viewModel.sourceType, plans[viewModel.sourceType])
        }

        // Payment rows are only rebuilt when this LiveData emits and a plan is selected.
        // selectPlan does not refresh them itself.
        viewModel.observePayChannels().observe(this) {
            viewModel.selectedPlan?.let { plan ->
                updatePaymentChannels(plan)
            }
        }

        // Forwards each loading value to onCancelDialogResult.
        viewModel.loadingLiveData.observe(this) { onCancelDialogResult(it) }
    }


    private fun updateAgreementCheckbox() {
        binding.cbPaymentAgreement.apply {
            // When isCommodityAllowed is false the checkbox indicator is removed, leaving only the
            // agreement text.
            if (viewModel.isCommodityAllowed()) {
                setButtonDrawable(R.drawable.selector_vip_subscribe_plan_checkbox_dialog)
            } else {
                setButtonDrawable(null)
            }
        }
    }

    /**
     * Both rows start hidden and unchecked. An empty channel list returns at that point, leaving
     * them hidden and viewModel.payType unchanged.
     */
    private fun updatePaymentChannels(subPlan: VIPSubscribePlanItem) {
        val payChannelCodes = subPlan.payChannel
        binding.clPaymentAlipay.visibility = View.GONE
        binding.clPaymentWechat.visibility = View.GONE
        binding.cbPaymentAlipay.isChecked = false
        binding.cbPaymentWechat.isChecked = false
        if (payChannelCodes.isEmpty()) return

        // The first listed channel becomes the default pay type.
        val defaultPayType = payChannelCodes[0].channelCode
        viewModel.payType = defaultPayType
        singleChannel = payChannelCodes.size == 1

        // 渠道码：1 对应微信，2 对应支付宝
        if (singleChannel && payChannelCodes[0].channelCode == 1) {
            binding.llPaymentContainer.visibility = View.GONE
            binding.clPaymentAlipay.visibility = View.VISIBLE
            binding.clPaymentWechat.visibility = View.VISIBLE
        } else {
            binding.llPaymentContainer.visibility = View.VISIBLE
            // The gap between rows shows only when more than one channel is offered.
            binding.viewMultiPaymentGap.visibility = if (!singleChannel) View.VISIBLE else View.GONE
            // Codes other than 1 and 2 are ignored. For example, channels [2, 1] give payType 2,
            // both rows visible, and the Alipay box checked.
            payChannelCodes.forEach { payChannel ->
                when (payChannel.channelCode) {
                    1 -> {
                        binding.clPaymentWechat.visibility = View.VISIBLE
                        if (defaultPayType == 1) {
                            binding.cbPaymentWechat.isChecked = true
                        }
                    }
                    2 -> {
                        binding.clPaymentAlipay.visibility = View.VISIBLE
                        if (defaultPayType == 2) {
                            binding.cbPaymentAlipay.isChecked = true
                        }
                    }
                }
            }
        }

        // The listeners are reassigned on every call, replacing the previous ones. A
        // CompoundButton toggles before this runs, so the single-channel and already-selected
        // cases re-check the box; the user cannot untick the only active channel.
        binding.cbPaymentAlipay.setOnClickListener {
            if (singleChannel || viewModel.payType == 2) {
                binding.cbPaymentAlipay.isChecked = true
            } else {
                binding.cbPaymentWechat.isChecked = false
                viewModel.payType = 2
            }
        }
        // A row tap is forwarded to its checkbox so both follow the same rules.
        binding.clPaymentAlipay.setOnClickListener { binding.cbPaymentAlipay.performClick() }

        binding.cbPaymentWechat.setOnClickListener {
            if (singleChannel || viewModel.payType == 1) {
                binding.cbPaymentWechat.isChecked = true
            } else {
                binding.cbPaymentAlipay.isChecked = false
                viewModel.payType = 1
            }
        }
        // The WeChat row forwards to its checkbox in the same way as the Alipay row above.
        binding.clPaymentWechat.setOnClickListener { binding.cbPaymentWechat.performClick() }
    }

    /**
     * 加载广告状态
     */
    private fun loadRewardAd() {
        // The old controller is destroyed before a new one is built, so only one ad is live. The
        // state goes from PREPARING to LOADING just before load().
        rewardAd?.destroy()
        trackAdEvent(StringDecoder.decode("", ""))
        adState.setState(AdState.PREPARING)
        val adContainer = AdContainer().also {
            it.scene = adScene
        }
        rewardAd = AdController(
            context,
            AdRequest(AdProductIdConst.commonVideoAdId),
            adContainer,
            object : AdListener() {
                override fun onAdLoaded() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adState.setState(AdState.LOADED)
                }

                override fun onAdFailed(error: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), error)
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error
                    )
                    adState.setState(AdState.LOAD_FAILED)
                    // The load-failure toast is skipped on the premium channel.
                    if (!ChannelConfig.instance.isPremiumChannel()) {
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                    }
                }

                override fun onSkippedVideo() {
                    // The skipped flag is later read by handleAdNotWatched.
                    adState.setSkipped(true)
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }

                override fun onAdShowed() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    // After SHOWED, isLoadOrPlaying can make the tips visible.
                    adState.setState(AdState.SHOWED)
                    if (tipsEnabled) {
                        setAdShowSideTip()
                        setAdShowCenterTip()
                    }
                }

                override fun onAdError(error: AdError?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error?.code + StringDecoder.decode("", "") + error?.message
                    )
                }

                override fun onAdShowFailed() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adState.setState(AdState.SHOW_FAILED)
                    if (tipsEnabled) {
                        setAdShowSideTip(canceled = true)
                        setAdShowCenterTip(canceled = true)
                    }
                }

                override fun onVideoFinished() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adState.setState(AdState.VIDEO_FINISHED)
                    if (tipsEnabled) {
                        setAdShowSideTip(canceled = true)
                        setAdShowCenterTip(canceled = true)
                    }
                }

                override fun onRewardEarned() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    // A granted reward records the same VIDEO_FINISHED state as a finished video.
                    adState.setState(AdState.VIDEO_FINISHED)
                    if (tipsEnabled) {
                        setAdShowSideTip(canceled = true)
                        setAdShowCenterTip(canceled = true)
                    }
                }

                override fun onAdClosed() {
                    AppLogger.info(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    adState.setState(AdState.CLOSED)
                    if (tipsEnabled) {
                        setAdShowSideTip(canceled = true)
                        setAdShowCenterTip(canceled = true)
                    }
                    // After the ad closes, handleAdNotWatched decides between reloading and
                    // closing the sheet.
                    handleAdNotWatched()
                }
            }
        )
        // While load() is pending, a tap on the free button shows the please-wait toast.
        adState.setState(AdState.LOADING)
        rewardAd?.load()
    }

    /**
     * 尝试展示奖励广告
     */
    private fun tryShowRewardAd() {
        rewardAd?.prepareShow()
        // LOADED shows the ad, LOADING shows a wait toast, and every other state falls to the else
        // branch.
        when (adState.state) {
            AdState.LOADED -> {
                rewardAd?.show(activity)
                AppLogger.info(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }

            AdState.LOADING -> {
                ToastUtils.showShort(getString(R.string.loading_plz_wait))
            }

            else -> {
                // On the premium channel a missing ad closes the sheet as a skip. Elsewhere it
                // shows a toast, logs the state and reloads.
                if (ChannelConfig.instance.isPremiumChannel()) {
                    dismissAndSkipAd()
                } else {
                    ToastUtils.showShort(getString(R.string.ad_load_failed_reloading_plz_wait))
                    AppLogger.error(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + adState.state + StringDecoder.decode("", "")
                    )
                    loadRewardAd()
                }
            }
        }
    }

    /**
     * 广告没观看
     */
    private fun handleAdNotWatched() {
        // Only an ad that was skipped and not rewarded keeps the sheet open and reloads. Every
        // other close, including a fully watched ad, ends in dismissAndSkipAd.
        val isRewardVerified = rewardAd?.adInfo?.isRewarded == true
        //奖励广告，获取不到奖励广告结果，并且已经播放过广告
        if (!isRewardVerified && adState.isSkipped()) {
            ToastUtils2.showShortText(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                requireContext()
            )
            loadRewardAd()
        } else {
            dismissAndSkipAd()
        }
    }

    /**
     * 购买会员
     */
    fun startPurchase() {
        // ActionLog is an import alias of TrackReporter, so both names call the same object.
        ActionLog.record(10965, StringDecoder.decode("", ""))
        TrackReporter.trackClick(EVENT_NAME, binding.tvJoinVipImmediately.text.toString(), null, trackSource, trackInfo)
        // Checks run in order: agreement, then the channel-62 login check. Either one returns
        // before viewModel.startPayment.
        if (viewModel.isCommodityAllowed() && !binding.cbPaymentAgreement.isChecked) {
            ToastUtils.showShort(getString(R.string.please_read_and_agree_payment_agreement))
            return
        }
        if (ChannelConfig.instance.isChannel62() && !UserSessionManager.checkVipAccess()) {
            ToastUtils2.showShort(R.string.please_login, requireContext())
            LoginActivity.startLoginForResult(requireActivity())
            return
        }
        viewModel.startPayment()
    }

    /**
     * Releases the ad, then marks the state DESTROYED.
     */
    override fun onDetach() {
        super.onDetach()
        rewardAd?.destroy()
        adState.setState(AdState.DESTROYED)
    }

    /**
     * Template type and template come from TrackReporter.getTrackInfo() and are null when it
     * returns null.
     */
    private fun trackAdEvent(action: String, info: String? = null) {
        TrackReporter.trackAd(
            action,
            TrackReporter.getTrackInfo()?.templateType,
            TrackReporter.getTrackInfo()?.template,
            AdProductIdConst.commonVideoAdId,
            info
        )
    }

    /**
     * The sheet's collapsed height is taken from DpConverter.peekHeight().
     */
    override fun getPeekHeight(): Int {
        return DpConverter.peekHeight()
    }

}
