/*
 * Runs a spin-the-wheel lottery screen where each spin is gated by a rewarded ad. Three ad
 * controllers (wheel, double, gift) are created and preloaded in initData, and each reloads after
 * it closes. A draw tap shows the wheel ad, and closing that ad starts the rotation. The wheel's
 * stop callback then requests a reward from the view model, and the reward type decides between
 * the login screen, a reward dialog or the gift-box ad. The field pendingShowAd remembers one slot
 * the user asked for before it finished loading, and that slot's onAdLoaded shows it. Config from
 * the view model's LiveData drives every label, button and progress bar.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserWheelBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelPendingShowAd
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import com.quaronia.finevideo.module.adfocuseduser.wheel.view.AdFocusedUserWheelInnerPanView
import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserDrawRewardLoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfigManager
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AppLogger
import unnamed.DensityUtils
import kotlinx.coroutines.Dispatchers
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TipViewFactory
import unnamed.TrackReporter

/**
 * Implements the wheel view's WheelListener, so the wheel view calls onWheelStart and onWheelStop
 * here once initListener has registered this activity.
 */
class AdFocusedUserWheelActivity :
    BaseVBActivity<ActivityAdFocusedUserWheelBinding, AdFocusedUserWheelVM>(),
    AdFocusedUserWheelInnerPanView.WheelListener {

    /**
     * 广告尚未加载好时待展示的广告位，加载完成后再展示
     */
    private var pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE

    /**
     * Holds the normal reward dialog opened by showNormalReward so that a later spin or the
     * doubled reward can dismiss it. It is null whenever no such dialog is open.
     */
    private var rewardDialog: AdFocusedUserWheelNormalRewardDialog? = null

    /**
     * 三个广告位的加载器及各自的广告状态
     */
    private var wheelAdLoader: AdController? = null
    /**
     * Each loader stays null until its init method runs from initData, and each init method builds
     * its loader at most once.
     */
    private var doubleAdLoader: AdController? = null
    private var giftAdLoader: AdController? = null

    /**
     * Each holder mirrors its loader's progress and is read by the show methods to pick between
     * showing now, reloading, or waiting. A null holder drops the double and wheel paths into
     * their else branch, and makes showGiftAd do nothing.
     */
    private var wheelAdState: AdStateHolder? = null
    private var doubleAdState: AdStateHolder? = null
    private var giftAdState: AdStateHolder? = null

    /**
     * 返回按钮点击
     */
    fun onBackClick(view: View) {
        // Reports the event before closing the screen.
        viewModel.reportEvent(StringDecoder.decode("", ""))
        finish()
    }

    /**
     * 活动规则区域点击，无操作
     */
    fun onRuleClick(ruleView: View) {
    }

    /**
     * 次卡数量点击
     */
    fun onTimesCardClick(view: View) {
        // This handler is only wired up in test mode, from initListener.
        binding.viewWheel.enableWheel()
    }

    /**
     * 配置发生改变
     */
    private fun onConfigChanged(config: AdFocusedUserActivityWheelConfig?) {
        // A null config is ignored, so the screen keeps showing the last values it drew.
        if (config == null) return
        setWheelConfig(config)
        updateRemainTimesTip(config)
        // The same remaining-draw check chooses both the button image and whether the guide
        // animation plays.
        updateDrawButton(viewModel.hasRemainDraw(config))
        setDrawGuideVisible(viewModel.hasRemainDraw(config))
        updateVipProgress(config)
        updateRuleTexts(config.totalDrawNum)
        // Shows the times-card count as a decoded prefix followed by config.freeUseMaterial.
        binding.tvTimesCardNum.setText(String.format("${StringDecoder.decode("", "")}${config.freeUseMaterial}"))
    }

    /**
     * 抽奖入口处的抽奖按钮
     */
    fun onDrawButtonClick(
        hasRemainDrawNum: Boolean,
        view: View
    ) {
        // The guards run in order: first no draws left, then a spin still running (isDoubleEnabled
        // is true between onWheelStart and onWheelStop). Only after both pass is the event
        // reported and the wheel ad requested.
        if (!hasRemainDrawNum) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            return
        }
        if (viewModel.isDoubleEnabled) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            return
        }
        // With another slot pending, a toast is shown and the flow still goes on to
        // showWheelRewardAd. If the wheel ad is not loaded, that call sets pendingShowAd to WHEEL.
        if (pendingShowAd != AdFocusedUserWheelPendingShowAd.NONE) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
        }
        viewModel.reportEvent(StringDecoder.decode("", ""))
        showWheelRewardAd()
    }

    /** region 视频播放与服务器请求 */

    /**
     * 多倍奖励广告关闭后调用
     */
    fun onDoubleAdFinished() {
        // Called from the double ad's onAdClosed. It closes the normal reward dialog, which stays
        // open while the double ad plays, and then requests the doubled reward.
        AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // 重置待展示的广告位
        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
        // Clearing the field prevents a second dismiss on a dialog that is already gone.
        rewardDialog?.dismiss()
        rewardDialog = null
        // 发放奖励
        issueReward(isDouble = true)
        AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    /**
     * 初始化二次奖励广告
     */
    private fun initDoubleAd() {
        // Returns early so repeated calls never create a second controller or start a second load.
        if (doubleAdLoader != null) {
            return
        }
        doubleAdLoader = AdController(
            this,
            AdRequest(AdProductIdConst.mainPageDrawVipDoubleVideoAdId),
            AdContainer(),
            object : AdListener() {

                // A value of true removes the floating tips added while the ad played.
                override fun onVideoFinished() {
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

                // The double ad only adds the side tip, while the wheel ad adds both the side and
                // center tips.
                override fun onAdShowed() {
                    super.onAdShowed()
                    showAdSideTip(false)
                }

                // Marking SHOW_FAILED makes the next showDoubleRewardAd call reload the ad instead
                // of trying to show it again.
                override fun onAdError(sv: AdError?) {
                    // 展示失败
                    doubleAdState?.setState(AdState.SHOW_FAILED)
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

                // First the pending slot is cleared and the tips removed, then the doubled reward
                // is issued through onDoubleAdFinished. The controller then reloads so that the
                // next request finds it LOADED.
                override fun onAdClosed() {
                    // 广告关闭，隐藏提示
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    showAdCenterTip(true)
                    showAdSideTip(true)
                    onDoubleAdFinished()
                    // 重新加载下一条广告
                    doubleAdState?.setState(AdState.LOADING)
                    doubleAdLoader?.load()
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // A load failure leaves pendingShowAd as it is. The next showDoubleRewardAd call
                // sees LOAD_FAILED and triggers a reload.
                override fun onAdFailed(s: String?) {
                    doubleAdState?.setState(AdState.LOAD_FAILED)
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // If the user asked for the doubled reward while this ad was loading, it is shown
                // now and the pending slot is cleared.
                override fun onAdLoaded() {
                    doubleAdState?.setState(AdState.LOADED)
                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.DOUBLE) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        doubleAdLoader?.show(this@AdFocusedUserWheelActivity)
                    }
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onSkippedVideo() {
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

            })
        // The holder is created after the controller, so the callbacks reach it through safe
        // calls. Its state goes from INITIALIZED to LOADING once load() has been called.
        doubleAdState = AdStateHolder().apply {
            AdProductIdConst.mainPageDrawVipVideoAdId
            setState(AdState.INITIALIZED)
        }
        doubleAdLoader?.load()
        doubleAdState?.setState(AdState.LOADING)
        AppLogger.debug(TAG, StringDecoder.decode("", ""))
    }

    /**
     * 初始化转盘广告
     */
    private fun initWheelAd() {
        // Same one-time guard as the double ad.
        if (wheelAdLoader != null) {
            return
        }
        wheelAdLoader = AdController(
            this,
            AdRequest(AdProductIdConst.wheelVideoAdId),
            AdContainer(),
            object : AdListener() {
                override fun onVideoFinished() {
                    super.onVideoFinished()
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

                // While the wheel ad is on screen, both the center tip (removed automatically
                // after 2.5 s) and the side tip are added.
                override fun onAdShowed() {
                    super.onAdShowed()
                    showAdCenterTip(false)
                    showAdSideTip(false)
                }

                override fun onAdError(sv: AdError?) {
                    // 展示失败
                    wheelAdState?.setState(AdState.SHOW_FAILED)
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

                // The rotation starts from this close callback, so the spin begins only after the
                // ad window is dismissed. The controller then reloads for the next spin.
                override fun onAdClosed() {
                    // 广告关闭，隐藏提示
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    showAdSideTip(true)
                    showAdCenterTip(true)
                    // 开始转盘
                    startWheel()
                    // 重新加载下一条广告
                    wheelAdState?.setState(AdState.LOADING)
                    wheelAdLoader?.load()
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdFailed(s: String?) {
                    wheelAdState?.setState(AdState.LOAD_FAILED)
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // Shows the wheel ad straight away when a draw tap arrived before loading had
                // finished.
                override fun onAdLoaded() {
                    wheelAdState?.setState(AdState.LOADED)
                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.WHEEL) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        wheelAdLoader?.show(this@AdFocusedUserWheelActivity)
                    }
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onSkippedVideo() {
                    // 隐藏提示
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

            })
        wheelAdState = AdStateHolder().apply {
            AdProductIdConst.mainPageDrawVipVideoAdId
            setState(AdState.INITIALIZED)
        }
        wheelAdLoader?.load()
        wheelAdState?.setState(AdState.LOADING)
        AppLogger.debug(TAG, StringDecoder.decode("", ""))
    }

    /**
     * 展示多倍奖励广告，未加载好时记下待展示
     */
    private fun showDoubleRewardAd() {
        // For example, when the state is LOADING the slot is marked DOUBLE and a toast is shown,
        // and onAdLoaded later shows the ad. When the state is LOAD_FAILED the ad is reloaded with
        // the same pending mark.
        when (doubleAdState?.getState()) {
            AdState.LOADED -> {
                doubleAdLoader?.show(this)
            }

            AdState.SHOW_FAILED, AdState.LOAD_FAILED -> {
                // 加载失败，重新进行加载
                ToastUtils2.show(StringDecoder.decode("", ""), this)
                this.pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                doubleAdLoader?.load()
            }

            else -> {
                // 加载中，或是初始状态
                this.pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                ToastUtils2.show(StringDecoder.decode("", ""), this)
            }
        }
    }

    /**
     * Unlike the other slots, a loaded gift ad is not shown directly. The gift-box animation plays
     * first, and its end listener in initListener hides the box and shows the ad.
     */
    private fun showGiftAd() {
        giftAdState?.let { holder ->
            when (holder.getState()) {
                AdState.LOADED -> {
                    binding.lavGiftBox.apply {
                        setVisibility(View.VISIBLE)
                        playAnimation()
                    }
                }

                AdState.SHOW_FAILED, AdState.LOAD_FAILED -> {
                    ToastUtils2.show(StringDecoder.decode("", ""), this)
                    this.pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                    giftAdLoader?.load()
                }

                else -> {
                    this.pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                    ToastUtils2.show(StringDecoder.decode("", ""), this)
                }
            }
        }
    }

    /**
     * Same one-time guard as the other loaders.
     */
    private fun initGiftAd() {
        if (giftAdLoader != null) {
            return
        }
        giftAdLoader = AdController(
            this,
            AdRequest(AdProductIdConst.wheelGiftInteractiveAdId),
            AdContainer(),
            object : AdListener() {

                // Unlike the wheel and double listeners, the gift listener clears pendingShowAd on
                // both show and load failures. A failed gift ad is therefore not retried
                // automatically when a later load succeeds.
                override fun onAdError(sv: AdError?) {
                    // 展示失败
                    giftAdState?.setState(AdState.SHOW_FAILED)
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // Reloads the gift ad so that the next gift-box reward finds it LOADED.
                override fun onAdClosed() {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    // 重新加载下一条广告
                    giftAdState?.setState(AdState.LOADING)
                    giftAdLoader?.load()
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                override fun onAdFailed(s: String?) {
                    giftAdState?.setState(AdState.LOAD_FAILED)
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

                // A gift request made while loading is shown here directly, without the box
                // animation.
                override fun onAdLoaded() {
                    giftAdState?.setState(AdState.LOADED)
                    if (pendingShowAd == AdFocusedUserWheelPendingShowAd.GIFT) {
                        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                        giftAdLoader?.show(this@AdFocusedUserWheelActivity)
                    }
                    AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }

            })
        giftAdState = AdStateHolder().apply {
            AdProductIdConst.wheelGiftInteractiveAdId
            setState(AdState.INITIALIZED)
        }
        giftAdLoader?.load()
        giftAdState?.setState(AdState.LOADING)
        AppLogger.debug(TAG, StringDecoder.decode("", ""))
    }

    /** region 焦点用户抽奖 UI 操作 */

    private fun setDrawGuideVisible(hasRemainDrawNum: Boolean) {
        // The guide animation runs only while draws remain. It is cancelled, not just hidden, when
        // none are left.
        binding.lavDrawGuide.also {
            if (hasRemainDrawNum) {
                it.setVisibility(View.VISIBLE)
                it.playAnimation()
            } else {
                it.setVisibility(View.GONE)
                it.cancelAnimation()
            }
        }
    }

    /**
     * There are three cases. With no draws left, the tag shows a fixed text. With draws left and
     * no VIP earned yet (haveDrawVip == 0), it shows haveNeedVipNum formatted into a decoded
     * template. Otherwise the tag is hidden.
     */
    private fun updateRemainTimesTip(config: AdFocusedUserActivityWheelConfig) {
        if (!viewModel.hasRemainDraw(config)) {
            // 没有剩余抽奖次数
            binding.tvTagRemainTimes.setVisibility(View.VISIBLE)
            binding.tvTagRemainTimes.setText(StringDecoder.decode("", ""))
        } else {
            if (config.haveDrawVip == 0) {
                binding.tvTagRemainTimes.setVisibility(View.VISIBLE)
                binding.tvTagRemainTimes.setText(String.format(StringDecoder.decode("", ""), config.haveNeedVipNum))
            } else {
                binding.tvTagRemainTimes.setVisibility(View.GONE)
            }
        }
    }

    private fun updateDrawButton(hasRemainDrawNum: Boolean) {
        // The button image reflects whether draws remain, but the click is still routed to
        // onDrawButtonClick, which shows a toast when none are left.
        val imgResId = if (hasRemainDrawNum) {
            R.mipmap.img_activity_ad_focused_user_wheel_btn_draw_immediately
        } else {
            R.mipmap.img_activity_ad_focused_user_wheel_btn_come_back_tomorrow
        }
        binding.ivBtnDraw.also {
            it.setImageResource(imgResId)
            // The listener captures hasRemainDrawNum as it was at this update, and each config
            // change replaces it with a new listener.
            it.setOnClickListener {
                onDrawButtonClick(hasRemainDrawNum, it)
            }
        }
    }

    /**
     * VIP counts as earned whenever haveDrawVip is greater than zero.
     */
    private fun updateVipProgress(config: AdFocusedUserActivityWheelConfig) {
        val earnedVip = if (config.haveDrawVip > 0) {
            true
        } else {
            false
        }
        // Progress is the total minus the draws still needed. For example, haveVipNum 10 and
        // haveNeedVipNum 3 give 7, shown as 7 of 10.
        val currentProgress = config.haveVipNum - config.haveNeedVipNum
        binding.pbProgressToEarnVip.setMax(config.haveVipNum)
        binding.tvProgressToEarnVip
            .setText(String.format(StringDecoder.decode("", ""), currentProgress, config.haveVipNum))
        if (earnedVip) {
            binding.ivReceivedVipStamp.setVisibility(View.VISIBLE)
            binding.tvTitleProgressTimesToEarnVip.setText(StringDecoder.decode("", ""))
            // Once VIP is earned the bar is filled to its max, whatever the computed progress.
            binding.pbProgressToEarnVip
                .setProgress(binding.pbProgressToEarnVip.max)
        } else {
            binding.ivReceivedVipStamp.setVisibility(View.GONE)
            val s = String.format(
                StringDecoder.decode("", ""),
                config.haveVipNum
            )
            // The title is built from HTML, so markup in the decoded template and suffix is
            // rendered, not shown as text.
            binding.tvTitleProgressTimesToEarnVip.setText(
                Html.fromHtml(
                    "$s${StringDecoder.decode("", "")}"
                )
            )
            binding.pbProgressToEarnVip.setProgress(currentProgress)
        }
    }

    /**
     * Colours part of each of the three rule lines with one decoded highlight colour.
     */
    private fun updateRuleTexts(times: Int) {
        val highlightColor = Color.parseColor(StringDecoder.decode("", ""))
        val prefix = StringDecoder.decode("", "")
        val suffix = StringDecoder.decode("", "")
        SpannableString("$prefix$suffix").apply {
            // The highlight starts at the first occurrence of the suffix and ends at lastIndex.
            // setSpan treats its end index as exclusive.
            setSpan(
                ForegroundColorSpan(highlightColor),
                this@apply.indexOf(suffix),
                lastIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvActivityRule1.setText(this)
        }
        val string2 = StringDecoder.decode("", "")
        val part = StringDecoder.decode("", "")
        // The coloured range runs from the first occurrence of part to that index plus part's
        // length.
        SpannableString(string2).apply {
            this.setSpan(
                ForegroundColorSpan(highlightColor),
                this.indexOf(part),
                string2.indexOf(part) + part.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvActivityRule2.setText(this)
        }
        // 抽奖次数高亮
        val format = getString(R.string.ad_focused_user_wheel_activity_rule_third)
        val times2 = "$times"
        val text = String.format(format, times2)
        SpannableString(text).apply {
            this.setSpan(
                ForegroundColorSpan(highlightColor),
                this.indexOf(times2),
                this.indexOf(times2) + times2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvActivityRule3.setText(this)
        }
    }

    /**
     * endregion
     */

    /**
     * 提示中间框
     */
    fun showAdCenterTip(isAdClosed: Boolean = false) {
        // Runs on lifecycleScope, so the timed removal is cancelled if the activity is destroyed.
        // The tag joins the class name with a suffix, and a call with true removes the tip added
        // under the same tag.
        lifecycleScope.launch {
            val tag = this@AdFocusedUserWheelActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                val wmLayout = TipViewFactory.createLayoutParams(this@AdFocusedUserWheelActivity)
                val pBar = TipViewFactory.createTipView(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    StringDecoder.decode("", "")
                )
                // The center tip is removed by itself after 2500 ms, or earlier when an ad
                // callback passes true.
                AdTipViewHelper.addTipView(tag, pBar, wmLayout)
                delay(2500)
                AdTipViewHelper.removeTipView(tag)
            }
        }
    }

    /**
     * 提示侧边框
     */
    fun showAdSideTip(isAdClosed: Boolean = false) {
        // The side tip has no timeout and stays until a call with true removes it by its tag.
        lifecycleScope.launch {
            val tag = this@AdFocusedUserWheelActivity::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tag)
            } else {
                val imgView = ImageView(this@AdFocusedUserWheelActivity).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    setAdjustViewBounds(true)
                }

                // This is a 175 x 28 dp application window placed 16 dp from the start and 80 dp
                // from the top. It is neither focusable nor touchable, so touches go through to
                // the screen below.
                val wmLayout = WindowManager.LayoutParams().apply {
                    format = PixelFormat.TRANSPARENT
                    width = DensityUtils.dp2px(175, this@AdFocusedUserWheelActivity)
                    height = DensityUtils.dp2px(28, this@AdFocusedUserWheelActivity)
                    y = DensityUtils.dp2px(80, ActivityUtils.getTopActivity())
                    x = DensityUtils.dp2px(16, ActivityUtils.getTopActivity())
                    gravity = Gravity.START or Gravity.TOP
                    windowAnimations = 0
                    flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                }
                AdTipViewHelper.addTipView(tag, imgView, wmLayout)
            }
        }
    }

    /**
     * 转盘详情配置
     */
    private fun setWheelConfig(config: AdFocusedUserActivityWheelConfig) {
        // The config is handed to the wheel view through bindConfigLater, which the name suggests
        // applies it later.
        binding.viewWheel.bindConfigLater(config)
    }

    /**
     * 开始转动
     */
    private fun startWheel() {
        // A spin needs viewModel.nextRewardConfig. Without it the user gets a toast and the config
        // is fetched again instead of the wheel turning.
        lifecycleScope.launch {
            if (viewModel.nextRewardConfig == null) {
                ToastUtils2.show(StringDecoder.decode("", ""), this@AdFocusedUserWheelActivity)
                viewModel.fetchConfigs()
            } else {
                binding.viewWheel.startRotate()
            }
        }
    }

    override fun initData() {
        // The user name comes from the extra that Launcher.launch writes, and falls back to an
        // empty string when the extra is missing.
        val user = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        viewModel.userName = user
        // 埋点
        TrackReporter.trackPageView(viewModel.logTag, viewModel.userName)
        // The config fetch runs in a coroutine, so the ad loaders below start without waiting for
        // it.
        lifecycleScope.launch {
            viewModel.fetchConfigs()
        }
        initWheelAd()
        initDoubleAd()
        initGiftAd()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun initListener() {
        binding.ivBtnBack.setOnClickListener { onBackClick(it) }
        binding.viewWheel.setWheelListener(this)
        binding.lavGiftBox.also {
            // When the gift-box animation ends, the box is hidden and the gift ad is shown. This
            // is the path that showGiftAd starts for a loaded gift ad.
            it.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.lavGiftBox.setVisibility(View.GONE)
                    giftAdLoader?.show(this@AdFocusedUserWheelActivity)
                }
            })
        }
        // The times-card and rule-area clicks are only registered in test mode.
        if (AdConfigManager.isTestMode()) {
            binding.tvTimesCardNum.setOnClickListener {
                onTimesCardClick(
                    it
                )
            }
            binding.clActivityRule.setOnClickListener { onRuleClick(it) }
        }
        // The observer is bound to this activity's lifecycle, and each emitted config redraws the
        // screen through onConfigChanged.
        viewModel.configLiveData.observe(this) {
            onConfigChanged(it)
        }
    }

    /**
     * Releases all three ad controllers. Controllers that were never created are skipped by the
     * safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        wheelAdLoader?.destroy()
        doubleAdLoader?.destroy()
        giftAdLoader?.destroy()
    }

    /** region 转盘动画 UI 操作 */

    override fun onWheelStart() {
        // While the wheel spins, isDoubleEnabled blocks new draw taps and the draw guide is
        // hidden.
        viewModel.isDoubleEnabled = true
        setDrawGuideVisible(false)
    }

    /**
     * Clears the spin flag, then waits one second before requesting the normal reward. The delay
     * runs on Dispatchers.IO, and issueReward then runs back on lifecycleScope.
     */
    override fun onWheelStop() {
        viewModel.isDoubleEnabled = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(1000L)
            }
            issueReward(false)
        }
    }

    /** endregion */

    private fun issueReward(isDouble: Boolean) {
        // requestReward returns null on failure, which only shows a toast. Otherwise the reward
        // type chooses the next screen: VIP rewards open the login activity, time cards open a
        // dialog, and the gift box starts the gift ad. Any other type does nothing.
        lifecycleScope.launch {
            val response = viewModel.requestReward(isDouble)
            if (response == null) {
                ToastUtils2.show(StringDecoder.decode("", ""), this@AdFocusedUserWheelActivity)
                return@launch
            }
            val type = response.type
            if (type == AdFocusedUserWheelRewardType.WEEK_VIP.type || type == AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type) {
                // 抽到会员，跳转到登录界面
                AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                AdFocusedUserDrawRewardLoginActivity.start(this@AdFocusedUserWheelActivity)
            } else if (type == AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type
                || type == AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type
                || type == AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type
            ) {
                // isDouble is true only on the path from onDoubleAdFinished, which gets the
                // multi-reward dialog. A normal spin gets the dialog with the more-spins and
                // doubling buttons.
                if (isDouble) {
                    val dialog = AdFocusedUserWheelMultiRewardDialog(
                        this@AdFocusedUserWheelActivity,
                        response,
                        {},
                        viewModel.userName
                    )
                    dialog.showPopupWindow()
                } else {
                    showNormalReward(response)
                }
            } else if (type == AdFocusedUserWheelRewardType.GIFT_BOX.type) {
                // 展示宝箱广告
                showGiftAd()
            }
        }
    }

    private fun showNormalReward(response: AdFocusedUserWheelReward) {
        // This uses the view model's current config and throws if it is null. vipTimes is -1 once
        // VIP is earned, and otherwise the draws still needed.
        val vipTimes = if (viewModel.config!!.haveDrawVip > 0) {
            -1
        } else {
            viewModel.config!!.haveNeedVipNum
        }
        // The draws used so far are the total minus the remaining. For example, 10 total with 7
        // remaining gives 3.
        val thisDrawTimes = viewModel.config!!.totalDrawNum - viewModel.config!!.remainDraw
        AdFocusedUserWheelNormalRewardDialog(
            this,
            response,
            vipTimes,
            thisDrawTimes,
            object : AdFocusedUserWheelNormalRewardDialog.ButtonListener {

                // Requests the next wheel ad, whose close callback starts the next spin, and
                // closes the current dialog.
                override fun onOneMoreTime() {
                    showWheelRewardAd()
                    rewardDialog?.dismiss()
                    rewardDialog = null
                }

                // The dialog stays open here, and onDoubleAdFinished closes it after the double ad
                // is closed.
                override fun onMultiTimes() {
                    showDoubleRewardAd()
                }

                override fun onClose() {
                }

            },
            viewModel.userName
        ).also {
            // Stored so that onOneMoreTime and onDoubleAdFinished can dismiss the dialog later.
            rewardDialog = it
            it.showPopupWindow()
        }
    }

    private fun showWheelRewardAd() {
        // Uses the same three-way choice as showDoubleRewardAd, with the WHEEL slot. A state still
        // loading or failed makes onAdLoaded show the ad later.
        when (wheelAdState?.getState()) {
            AdState.LOADED -> {
                wheelAdLoader?.show(this)
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(StringDecoder.decode("", ""), this)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                wheelAdLoader?.load()
            }

            else -> {
                this.pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                ToastUtils2.show(StringDecoder.decode("", ""), this)
            }
        }
    }

    /**
     * Entry point for other screens. It passes the user name through an extra that initData reads
     * under the same decoded key.
     */
    companion object Launcher {

        /**
         * Used as the log tag by the three ad init methods.
         */
        val TAG: String = StringDecoder.decode("", "")

        fun launch(context: Context, userName: String) {
            val intent = Intent(context, AdFocusedUserWheelActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), userName)
            }
            context.startActivity(intent)
        }

    }

}
