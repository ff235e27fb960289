/*
 * Lets the user either watch a rewarded ad or open a VIP purchase screen, and reports the outcome
 * to the caller as RESULT_OK. The companion launchers start the page for request code 1041, and
 * initView hands the intent to the view model and starts loading the ad. Ad listener callbacks
 * update adState and read adShowPending, so a watch tap that arrives before the ad has loaded is
 * replayed from onAdLoaded. Closing the ad leads to checkAdWatchedAndFinish, which either reloads
 * the ad or finishes with a result. A successful purchase finishes with a different result intent
 * from onActivityResult.
 */
package com.quaronia.finevideo.module.making

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.making.vm.VipOrAdUnLockPageVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TipViewFactory
import unnamed.UserSessionManager

class VipOrAdUnLockPageActivity :
    BaseVBActivity<ActivityVipOrAdUnlockPageBinding, VipOrAdUnLockPageVM>() {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode(
            "",
            ""
        )

        /**
         * Starts the page for request code 1041, passing the full video detail, the theme flag,
         * the fixed launch type 8 and the optional track info, so the caller gets the outcome in
         * its own onActivityResult under 1041.
         */
        fun launchVipActivity(
            activity: FragmentActivity,
            videoDetail: VideoDetailResponse,
            videoEffectTrackInfo: VideoEffectTrackInfo?,
            useAnotherTheme: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(
                StringDecoder.decode(
                    "", ""
                ), videoDetail
            )
            intent.putExtra(
                StringDecoder.decode(
                    "", ""
                ), useAnotherTheme
            )
            intent.putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), 8
            )
            // The track info extra is only added when non-null, so code reading the intent must
            // treat it as optional.
            videoEffectTrackInfo?.let {
                intent.putExtra(
                    StringDecoder.decode(
                        "",
                        ""
                    ), it
                )
            }
            intent.setClass(
                activity, VipOrAdUnLockPageActivity::class.java
            )
            activity.startActivityForResult(
                intent, 1041
            )
        }


        /**
         * Works like launchVipActivity, but passes only the video id and a caller-chosen launch
         * type instead of the full detail object.
         */
        fun launchWithId(
            activity: FragmentActivity,
            videoId: String,
            launchType: Int,
            videoEffectTrackInfo: VideoEffectTrackInfo?,
            useAnotherTheme: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), videoId
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                launchType
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                useAnotherTheme
            )
            videoEffectTrackInfo?.let {
                intent.putExtra(
                    StringDecoder.decode(
                        "",
                        ""
                    ), it
                )
            }
            intent.setClass(
                activity, VipOrAdUnLockPageActivity::class.java
            )
            activity.startActivityForResult(
                intent, 1041
            )
        }

    }

    /**
     * Holds only the most recent dialog. showAdLoadingDialog replaces it and
     * setAdLoadingDialogVisible clears it.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Rebuilt on every loadAd call, so show() and adInfo always refer to the latest controller.
     */
    private var adManager: AdController? = null

    /**
     * Set when the user taps watch before the ad has loaded. onAdLoaded consumes it and shows the
     * ad without a second tap.
     */
    private var adShowPending = false
    /**
     * Its state and its skip flag feed showAd and checkAdWatchedAndFinish.
     */
    private var adState = AdStateHolder()

    /**
     * 点击看广告
     */
    fun onWatchAdClick(view: View) {
        viewModel.trackEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )

        showAd()
    }

    /**
     * 点击开通会员
     */
    fun onBuyVipClick(view: View) {
        viewModel.trackEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
        // The detail extra is type-checked after reading. When it is missing or of another type,
        // the purchase screen is opened with empty ids instead.
        val videoDetail =
            intent.getSerializableExtra(StringDecoder.decode("", ""))
        if (videoDetail != null && videoDetail is VideoDetailResponse) {
            // Both branches use request code 1041, which is the code onActivityResult matches.
            VipActivity.launchWithVideoDetail(
                this,
                videoDetail,
                1041,
                "",
                ""
            )
        } else {
            val videoId = ""
            val aiVoiceSoundId = ""
            VipActivity.launchVipPurchase(
                this,
                videoId,
                aiVoiceSoundId,
                1041,
                viewModel.requestCode,
            )
        }
    }

    fun onBackClick(view: View) {
        viewModel.trackEvent(StringDecoder.decode("", ""))
        // No setResult is called here, so the caller receives Android's default RESULT_CANCELED.
        finish()
    }

    /**
     * Passes the flag to finishLoading and then drops the reference, so a repeated call does
     * nothing until showAdLoadingDialog creates a new dialog.
     */
    private fun setAdLoadingDialogVisible(visible: Boolean) {
        adLoadingDialog?.finishLoading(visible)
        adLoadingDialog = null
    }

    /**
     * Each call replaces the previous controller and listener with new ones for the common video
     * ad id.
     */
    private fun loadAd() {
        adState.state = AdState.PREPARING
        adManager = AdController(this, AdRequest(AdProductIdConst.commonVideoAdId), AdContainer(), object : AdListener() {
            // Setting SHOW_FAILED makes the next watch tap take the reload branch in showAd.
            override fun onAdShowFailed() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                ToastUtils.showShort(StringDecoder.decode("", ""))
                adState.state = AdState.SHOW_FAILED
            }

            // The reward callback and onVideoFinished both set VIDEO_FINISHED, and passing true
            // removes both tips.
            override fun onRewardEarned() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.state = AdState.VIDEO_FINISHED
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }

            // Leaves adState untouched and only removes the tips.
            override fun onAdError(error: AdError?) {
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }

            override fun onVideoFinished() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.state = AdState.VIDEO_FINISHED
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }

            // This is the only callback that decides how the page ends.
            override fun onAdClosed() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.state = AdState.CLOSED
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
                checkAdWatchedAndFinish()
            }

            // adShowPending is left as it was, so if a later load succeeds the pending ad is still
            // shown automatically.
            override fun onAdFailed(errorMsg: String?) {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorMsg)
                adState.state = AdState.LOAD_FAILED
                setAdLoadingDialogVisible(false)
            }

            // Example: the user taps watch while loading, which sets the pending flag and opens a
            // dialog. Here the flag is cleared, the dialog is finished and the ad is shown.
            override fun onAdLoaded() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.state = AdState.LOADED
                if (adShowPending) {
                    adShowPending = false
                    setAdLoadingDialogVisible(true)
                    adManager?.show(this@VipOrAdUnLockPageActivity)
                }
            }

            // Only records the skip. The decision is made in onAdClosed.
            override fun onSkippedVideo() {
                adState.isSkipped = true
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            // Shows the side tip until the ad ends, and a center tip that removes itself after 5
            // seconds.
            override fun onAdShowed() {
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adState.state = AdState.SHOWED
                setAdShowSideTipView()
                setAdShowCenterTipView()
            }
        }
        )
        // LOADING is set before load() so that a callback fired during load() overwrites it rather
        // than being overwritten by it.
        adState.state = AdState.LOADING
        adManager?.load()
    }

    private fun showAd() {
        // prepareShow runs on every tap, whatever the current state.
        adManager?.prepareShow()
        if (adState.state == AdState.LOADED) {
            // When the ad is ready, it is shown from the dialog's auto-dismiss callback rather
            // than right away.
            showAdLoadingDialog(useAnotherTipImg = true) {
                adManager?.show(this@VipOrAdUnLockPageActivity)
            }
            return
        }
        val message: String
        // 广告未加载完成，暂不支持观看
        adShowPending = true
        showAdLoadingDialog()
        // Only LOADING means just wait. Any other state, such as PREPARING, LOAD_FAILED,
        // SHOW_FAILED or CLOSED, starts a fresh loadAd.
        if (adState.state == AdState.LOADING) {
            message = getString(R.string.loading_plz_wait)
        } else {
            //广告加载失败
            message = getString(R.string.ad_load_failed_reloading_plz_wait)
            loadAd()
        }
        ToastUtils2.showToast(msg = message, context = this)
    }


    /**
     * Finishes any existing dialog before creating a new one, so no earlier dialog is left
     * unreferenced.
     */
    private fun showAdLoadingDialog(
        useAnotherTipImg: Boolean = false,
        autoDismissListener: () -> Unit = {}
    ) {
        setAdLoadingDialogVisible(false)
        adLoadingDialog =
            TemplateAdLoadingAnimationDialog(this, useAnotherTipImg, autoDismissListener)

        adLoadingDialog?.showPopupWindow()
    }

    /**
     * Tracking runs after the base back handling.
     */
    override fun handleBackPressed() {
        super.handleBackPressed()
        viewModel.trackEvent(StringDecoder.decode("", ""))
    }

    override fun initView() {
        // The intent is read before loading starts, so the view model's data is set before any ad
        // callback arrives.
        viewModel.readIntent(intent)
        loadAd()
    }

    override fun initListener() {
        binding.tvBtnWatchAd.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ResourceUtils.getDrawable(
                R.mipmap.ic_vip_or_ad_unlock_page_watch_ad
            ), null, null, null
        )
        binding.tvBtnWatchAd.compoundDrawablePadding = DensityUtils.dp2px(5, binding.tvBtnWatchAd.context)
        // Posts event 20001 on the app event bus every time the listeners are initialized.
        EventBus.getDefault().post(
            EventMessage2(
                20001
            )
        )
        binding.flBtnWatchAd.setOnClickListener {
            onWatchAdClick(it)
        }
        binding.tvBtnBuyVip.setOnClickListener {
            onBuyVipClick(it)
        }
        binding.ivBtnBack.setOnClickListener {
            onBackClick(it)
        }

        // The buy button is only shown to new users.
        if (!UserSessionManager.isNewUser()) {
            binding.tvBtnBuyVip.isVisible = false
        }

        // When the boolean extra is true, the making tips are hidden.
        val isGuideMaking =
            intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (isGuideMaking) {
            binding.tvMakingTips.isVisible = false
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true).init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the purchase screen under 1041 closes the page. Any other result
        // leaves it open.
        if (requestCode == 1041 && resultCode == RESULT_OK) {
            //开通会员了
            setResult(RESULT_OK, viewModel.createResultIntent(false, true))
            finish()
        }
    }

    /**
     * Example outcomes: rewarded gives RESULT_OK with createResultIntent(true). Not rewarded and
     * skipped shows a toast and calls loadAd, so the page stays. Not rewarded and not skipped also
     * finishes with RESULT_OK.
     */
    private fun checkAdWatchedAndFinish() {
        // Falls back to false when there is no controller or no ad info.
        val adWatched = adManager?.adInfo?.isRewarded ?: false
        if (!adWatched && adState.isSkipped()) {
            AppLogger.warn(TAG, StringDecoder.decode("", ""))
            val adNotCompletedHint = getString(R.string.ad_has_not_watch_finished_cannot_use)
            ToastUtils2.showToast(adNotCompletedHint, this)
            //广告看完前不予返回
            loadAd()
        } else {
            setResult(RESULT_OK, viewModel.createResultIntent(true))
            finish()
        }
    }

    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // The tip is keyed by the class's simple name plus a suffix. Because the coroutine runs in
        // lifecycleScope, it is cancelled on destroy and then the 5000 ms removal never runs.
        lifecycleScope.launch {
            val uniqueTipId =
                this@VipOrAdUnLockPageActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(uniqueTipId)
            } else {
                val commonHeaderParams = TipViewFactory.createLayoutParams(this@VipOrAdUnLockPageActivity)
                // Inflates the tip with the top activity's inflater, not necessarily this
                // activity's.
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val adActivityTipName =
                    StringDecoder.decode("", "")
                val actView = TipViewFactory.createTipView(inflater, adActivityTipName)
                AdTipViewHelper.addTipView(uniqueTipId, actView, commonHeaderParams)
                delay(5000)
                AdTipViewHelper.removeTipView(uniqueTipId)
            }
        }
    }

    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        // Unlike the center tip, this one has no timer and is removed only by a call with
        // isAdClosed set to true.
        lifecycleScope.launch {
            val uniqueTipId =
                this@VipOrAdUnLockPageActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(uniqueTipId)
            } else {
                val adPlayTipName =
                    StringDecoder.decode("", "")
                AdTipViewHelper.showTip(adPlayTipName, uniqueTipId)
            }
        }
    }
}
