/*
 * Shows a popup asking whether to exit the app, which loads a banner ad into its own layout and an
 * interstitial ad, then either exits or just closes. Both ads follow the same pattern: the
 * controller is stored in a field through also before prepareShow and load, so the listener's
 * onAdLoaded can reach it and shows it only while the popup is still visible. On dismissal, any ad
 * controllers still held are destroyed. Page views and button clicks are reported through
 * TrackReporter.
 */
package com.quaronia.finevideo.module.exit

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitAppBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.PrivacyConfig
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.UserSessionManager

class ExitAppDialog(val activity: Activity) : BasePopupWindow(activity) {

    private var bannerAd: AdController? = null // Banner 广告控制器
    private var interstitialAd: AdController? = null // 插屏广告控制器
    private val pageId = StringDecoder.decode("", "") // 页面标识
    private lateinit var binding: DialogExitAppBinding // 视图绑定对象

    init {
        // 设置弹窗内容视图
        setContentView(createPopupById(R.layout.dialog_exit_app))
        // Outside taps and the back key do not close the popup, so only the two buttons dismiss
        // it.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    // 初始化视图
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding must be assigned before the ad loaders run, because the banner setup and its
        // callbacks read it.
        binding = DialogExitAppBinding.bind(contentView)
        loadBannerAd() // 加载 Banner 广告
        loadInterstitialAd() // 加载插屏广告
        binding.tvBtnExit.setOnClickListener {
            // 上报点击事件
            TrackReporter.trackClick(pageId, StringDecoder.decode("", ""), "")
            // 关闭弹窗
            dismiss()
            // 执行退出操作
            AppContext.instance.exitApp()
        }
        binding.tvBtnStay.setOnClickListener {
            // 上报点击事件
            TrackReporter.trackClick(pageId, StringDecoder.decode("", ""), "")
            dismiss()
        }
    }

    // 上报页面事件
    override fun onBeforeShow(): Boolean {
        TrackReporter.trackPageEvent(pageId, "")
        // The page event is reported on every show attempt, before the base class result is
        // returned.
        return super.onBeforeShow()
    }

    // 销毁广告控制器
    override fun onDismiss() {
        // The interstitial field may already be null here, because its onAdClosed clears it after
        // destroying it.
        super.onDismiss()
        // 销毁 Banner 广告
        bannerAd?.destroy()
        // 销毁插屏广告
        interstitialAd?.destroy()
    }

    // 设置弹窗动画
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).build()
    }

    // 加载 Banner 广告
    private fun loadBannerAd() {
        // VIP 用户不展示广告
        if (UserSessionManager.isVip()) {
            return
        }
        val adContainer = AdContainer()
        adContainer.setContainer(binding.flAdContainer)
        adContainer.setAdTag(StringDecoder.decode("", ""))
        // The new controller is assigned to bannerAd before prepareShow and load run, so the
        // listener callbacks can use the field.
        AdController(
            getContext(),
            AdRequest(AdProductIdConst.exitAppFlowAdId),
            adContainer, object : AdListener() {
                override fun onAdLoaded() {
                    // An ad that finishes loading after the popup has closed is not shown.
                    if (isShowing) {
                        bannerAd?.show(activity)
                    }
                }

                override fun onAdShowed() {
                    // The spacer is visible only while an ad is displayed, whereas a failed load
                    // hides the whole container.
                    binding.spaceAboveAd.visibility = View.VISIBLE
                }

                override fun onAdFailed(errorMessage: String?) {
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdClosed() {
                    binding.spaceAboveAd.visibility = View.GONE
                }
            }).also { bannerAd = it }.prepareShow()
        // 预加载 Banner 广告
        bannerAd?.load()
    }

    // 加载插屏广告
    private fun loadInterstitialAd() {
        // 用户未接受隐私政策不展示广告
        if (!PrivacyConfig.getInstance().isAgreed()) {
            // This ad depends only on privacy consent, not on the VIP check used for the banner.
            return
        }
        val adContainer = AdContainer()
        // Unlike the banner, no container view is attached to this ad.
        adContainer.setAdTag(StringDecoder.decode("", ""))
        AdController(
            getContext(),
            AdRequest(AdProductIdConst.exitAppInteractiveAdId),
            adContainer, object : AdListener() {
                override fun onAdLoaded() {
                    if (isShowing) {
                        interstitialAd?.show(activity)
                    }
                }

                override fun onAdClosed() {
                    interstitialAd?.destroy()
                    // Clearing the field after destroy makes onDismiss skip this controller.
                    interstitialAd = null
                }
            }).also { interstitialAd = it }.prepareShow()
        // 预加载插屏广告
        interstitialAd?.load()
    }
}
