/*
 * Runs a shared screen for applying an AI effect to a picked image. Subclasses supply the views
 * through the abstract getters, the view model supplies data and state through LiveData, and this
 * class wires the two together. At start the passed local file is read, Base64-encoded and handed
 * to the view model. The classify list the view model publishes fills a horizontal list, and
 * tapping an item applies it. When an item needs unlocking, the page shows a rewarded ad, opens
 * VIP purchase or launches an unlock page, and the results come back through onActivityResult or
 * ad callbacks to apply or reapply the current item.
 */
package com.quaronia.finevideo.module.aieffect.common.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.VipActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AdError
import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.StringDecoder
import unnamed.TipViewFactory
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * 基于传入的图片，通用的AI效果编辑页面，具体AI效果请在VM中设置
 */
abstract class AIEffectCommonEditActivity<VB : ViewBinding, VM : AIEffectCommonViewModel> :
    BaseVBActivity<VB, VM>() {

    /**
     * Subclasses return views from their own binding; these must be ready by the time initData and
     * observeViewModel call them.
     */
    abstract fun getToolbarBinding(): LayoutToolbarBinding
    abstract fun getClassifyRecyclerView(): RecyclerView
    abstract fun getSubmitButton(): TextView
    abstract fun getCoverImageView(): ImageView
    abstract fun getProgressBar(): ProgressBar
    abstract fun getProgressText(): TextView
    abstract fun getProgressContainer(): ViewGroup

    /**
     * Null until the first loadRewardAd call, which destroys any previous controller and creates a
     * new one each time it runs.
     */
    private var adController: AdController? = null
    /**
     * Holds the ad lifecycle state written by the listener callbacks plus a skipped flag;
     * showAdOrWait and checkAdWatchedOrProceed branch on it.
     */
    private val adState = AdStateHolder()
    /**
     * Created in setupProgressAnimator and only started or cancelled by setProgressVisible.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Kept so currentIndexLiveData can move the selection; replaced whenever the classify list is
     * rebuilt.
     */
    private var adapter: AIEffectCommonListAdapter? = null

    override fun initData() {
        setupToolbar()
        // The cast is to a non-null type, so a missing extra makes it throw. The whole file is
        // read into memory and encoded without line breaks, which is why loadCoverImage decodes
        // with the same NO_WRAP flag.
        val localFile = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        val file = FileUtils.getFileByPath(localFile.path)
        val coverBase64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        viewModel.markImageSaved(coverBase64)
        // 获取传入的信息
        viewModel.initFromIntent(intent)
        viewModel.reportTrackEvent()
    }

    override fun initListener() {

    }

    override fun observeViewModel() {
        // The animator is built before any observer is registered, because LiveData hands its
        // latest value to a new observer and setProgressVisible needs progressAnimator to exist to
        // animate.
        setupProgressAnimator()
        // Track info is set before the observers and the click listener, since the unlock, ad and
        // result paths all read viewModel.trackInfo.
        viewModel.setTrackInfo(intent.getSerializableExtra(StringDecoder.decode("", "")) as AIEffectTrackInfo)
        viewModel.loadingLiveData.observe(this) { isProgressVisible ->
            setProgressVisible(isProgressVisible)
        }
        viewModel.toastLiveData.observe(this) { message ->
            ToastUtils2.show(message, this)
        }
        // Despite its name, this LiveData carries a Base64 image that is decoded and shown in the
        // cover view.
        viewModel.getErrorLiveData().observe(this) { coverImageBase64 ->
            loadCoverImage(coverImageBase64)
        }
        viewModel.classifyListLiveData.observe(this) { items ->
            setupAgeInfoList(items)
            // 获取到数据后判断列表中的所有项，如果有一个是看激励广告的，提前加载广告资源，减少等待时间。
            for (item in items) {
                // One preload is enough because each loadRewardAd call destroys and replaces the
                // controller; breaking stops a reload for every ad-locked item.
                if (item.lockType == 1) {
                    loadRewardAd()
                    break
                }
            }
        }
        viewModel.lockTypeLiveData.observe(this) { lockType ->
            // 根据加载/卡类型，展示广告/开通VIP弹窗
            handleUnlockRequest(lockType)
        }
        viewModel.saveStateLiveData.observe(this) { state ->
            showSaveStateToast(state)
        }
        viewModel.currentIndexLiveData.observe(this) { index ->
            // 外部改变生效项时，刷新界面
            if (index >= 0) {
                adapter?.setSelectedPosition(index)
            }
        }
        getSubmitButton().setOnClickListener {
            // Exit is reported before the generate logic, so it is sent on every tap, including
            // taps rejected while loading.
            viewModel.reportPageExit()
            handleGenerateClick()
        }
    }

    /**
     * 处理解锁请求的UI展示逻辑（如广告或VIP弹窗）
     */
    private fun handleUnlockRequest(lockType: Int?) {
        // Lock type 1 goes to the rewarded ad and 4 to VIP purchase with request code 1035, which
        // onActivityResult handles. Any other value, null included, opens the unlock page.
        when (lockType) {
            1 -> {
                showAdOrWait()
            }

            4 -> {
                // The source string joins action type and name with a dash, e.g. action type 3 and
                // name "x" give "3-x".
                VipActivity.launchVipPurchase(
                    this,
                    "${viewModel.selectedItem.actionType}-${viewModel.selectedItem.name}",
                    "${viewModel.selectedItem.actionType}",
                    1035,
                    mode = viewModel.selectedItem.actionType
                )
            }

            else -> {
                VipOrAdUnLockPageActivity.launchWithId(
                    this,
                    videoId = viewModel.selectedItem.bgUrl,
                    launchType = viewModel.selectedItem.actionType,
                    videoEffectTrackInfo = VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo)//统计核心信息埋点
                )
            }
        }
    }

    /**
     * 显示保存状态对应的 Toast 提示
     */
    private fun showSaveStateToast(state: VolcEngineSaveState?) {
        // Null or any unlisted state returns without showing a toast.
        val message = when (state) {
            VolcEngineSaveState.SUCCESS -> StringDecoder.decode("", "")
            VolcEngineSaveState.FAILED -> StringDecoder.decode("", "")
            VolcEngineSaveState.SAVED -> StringDecoder.decode("", "")

            else -> return
        }
        ToastUtils2.show(message, this)
    }

    override fun getStatusBarColor(): Int = R.color.black

    private fun onItemClick(
        adapter: AIEffectCommonListAdapter,
        _adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        adapter.getItem(position)?.let {
            // Tapping the already current item returns early, so template info is not reset and
            // the item is not applied twice.
            if (viewModel.isCurrentItem(it)) return
            viewModel.setTemplateInfo(
                AIEffectCommonViewModel.getActionText(it.actionType),
                it.name,
                it.lockType
            )
            viewModel.applyItem(it)
        }
    }

    private fun setProgressVisible(isProgressVisible: Boolean) {
        // Each show restarts the animator from 0; hiding cancels it so the percent text stops
        // updating.
        if (isProgressVisible) {
            getProgressContainer().visibility = View.VISIBLE
            progressAnimator?.start()
        } else {
            progressAnimator?.cancel()
            getProgressContainer().visibility = View.GONE
        }
    }

    private fun showGeneratingToast() {
        ToastUtils2.show(
            getString(R.string.toast_ai_generating_plz_wait),
            this
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For 1035, an OK result applies the item only if the session is now VIP, and an OK result
        // from a user who is still not VIP does nothing. Any other result reapplies the current
        // item.
        when (requestCode) {
            1035 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (UserSessionManager.isVip()) {
                        viewModel.applyCurrentItem()
                    }
                } else {
                    viewModel.reapplyCurrentItem()
                }
            }

            // An OK result carrying either the reward flag or the skip flag applies the item and
            // reports one event; if both flags are set, the reward event is the one reported.
            // Every other outcome reapplies the current item.
            1041 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val isRewardEarned =
                        data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    val isSkipAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    if (isRewardEarned || isSkipAd) {
                        viewModel.applyCurrentItem()
                        if (isRewardEarned) {
                            TrackReporter.reportEventWithTrack(
                                StringDecoder.decode("", ""),
                                VideoEffectTrackInfo.fromAIEffectTrack(
                                    viewModel.trackInfo
                                ),
                                null
                            )
                        } else {
                            TrackReporter.reportEventWithTrack(
                                StringDecoder.decode("", ""),
                                VideoEffectTrackInfo.fromAIEffectTrack(
                                    viewModel.trackInfo
                                ),
                                null
                            )
                        }
                    } else {
                        viewModel.reapplyCurrentItem()
                    }
                } else {
                    viewModel.reapplyCurrentItem()
                }
            }
        }
    }

    /**
     * 在Activity销毁时，销毁广告资源，防止泄露
     */
    override fun onDestroy() {
        super.onDestroy()
        // Destroying the controller also drops its listener, which refers to this activity and its
        // view model.
        adController?.destroy()
    }

    private fun updateProgressText(animator: ValueAnimator) {
        // The animator runs from 0 to 9900, so integer division gives whole percents, e.g. 4550
        // becomes 45%. The text peaks at 99% and never reaches 100 from the animator.
        val percentage = (animator.animatedValue as Int) / 100
        getProgressText().text = "$percentage%"
    }

    // 创建展示在屏幕上的提示控件
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // Launched in lifecycleScope, so the pending delay and removal are cancelled if the
        // activity is destroyed. The tag is built from this class name, so each page removes only
        // its own tip.
        lifecycleScope.launch {
            val tipTag = this@AIEffectCommonEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tipTag)
            } else {
                // 创建 LayoutParams
                val layoutParams: WindowManager.LayoutParams =
                    TipViewFactory.createLayoutParams(this@AIEffectCommonEditActivity)
                // The inflater comes from the current top activity, which need not be this one.
                val inflater: LayoutInflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                // 创建 tipView
                val tipView = TipViewFactory.createTipView(inflater)
                // 使用隔离的tag添加弹窗
                AdTipViewHelper.addTipView(
                    tipTag,
                    tipView,
                    layoutParams
                )
                // 延时展示
                delay(2500)
                // 使用隔离的tag移除弹窗
                AdTipViewHelper.removeTipView(tipTag)
            }
        }
    }

    // 创建展示在屏幕侧面的提示控件
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        // The close path only removes the tip; the show path delegates display to the helper under
        // this page's tag.
        lifecycleScope.launch {
            // 使用页面特定的 tag，避免与其他页面互相影响
            val sideTipTag = this@AIEffectCommonEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                // 移除当前页面的侧面提示控件
                AdTipViewHelper.removeTipView(sideTipTag)
            } else {
                // 显示当前页面的侧面提示控件
                AdTipViewHelper.showTip(StringDecoder.decode("", ""), sideTipTag)
            }
        }
    }

    /**
     * Called from onAdClosed. The item is applied when the ad reports a reward or when no skip was
     * recorded; only a skipped, unrewarded ad is refused with a toast and a fresh load.
     */
    private fun checkAdWatchedOrProceed() {
        val adResult = adController?.adInfo
        // 广告资源存在且可用时才让其正常执行，否则拦截执行异常，并提示等待重新加载广告
        if (adResult?.isRewarded() == true || !adState.isSkipped()) {
            viewModel.applyCurrentItem()
        } else {
            ToastUtils2.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
            loadRewardAd()
        }
    }

    private fun loadRewardAd() {
        // Destroying first keeps a single live controller and listener.
        adController?.destroy()
        // 广告相关统计
        trackAdEvent(StringDecoder.decode("", ""))
        // State goes from PREPARING to LOADING just before load(), and the callbacks below then
        // move it on.
        adState.state = AdState.PREPARING
        adController = AdController(
            this,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener() {
                override fun onAdLoaded() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    // LOADED lets the next showAdOrWait call show the ad at once.
                    adState.state = AdState.LOADED
                }

                override fun onAdFailed(errorMsg: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), errorMsg)
                    AppLogger.log(
                        viewModel.tag,
                        StringDecoder.decode("", "") + errorMsg
                    )
                    // LOAD_FAILED makes the next showAdOrWait call reapply the item and start a
                    // new load.
                    adState.state = AdState.LOAD_FAILED
                }

                override fun onRewardEarned() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    // A reward and a finished video both set VIDEO_FINISHED and remove both tips;
                    // the item itself is applied later, in onAdClosed.
                    adState.state = AdState.VIDEO_FINISHED
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onAdClosed() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    adState.state = AdState.CLOSED
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                    // The decision to apply the item is made only after the ad is closed, using
                    // the reward and skip information gathered so far.
                    checkAdWatchedOrProceed()
                }

                override fun onAdShowed() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    adState.state = AdState.SHOWED
                    // Both tips are shown while the ad is on screen and removed by reward, finish,
                    // close or error.
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                override fun onVideoFinished() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    adState.state = AdState.VIDEO_FINISHED
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onAdShowFailed() {
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    // SHOW_FAILED makes the next showAdOrWait call reapply the item and reload.
                    adState.state = AdState.SHOW_FAILED
                }

                override fun onAdError(error: AdError?) {
                    // The report joins the error code and message, but adState.state is left as it
                    // was.
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
                    )
                    setAdShowSideTipView(isAdClosed = true)
                    setAdShowCenterTipView(isAdClosed = true)
                }

                override fun onSkippedVideo() {
                    // Read by checkAdWatchedOrProceed when the ad closes.
                    adState.isSkipped = true
                    AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                }
            }
        )
        // LOADING is set before load(), so any callback fired during loading overwrites it with
        // the later state.
        adState.state = AdState.LOADING
        adController?.load()
    }

    private fun trackAdEvent(event: String, msg: String? = null) {
        // Every ad event is reported with the page's template type and the common video ad id; msg
        // carries failure detail when given.
        TrackReporter.reportEvent(
            event,
            viewModel.trackInfo.templateType,
            null,
            AdProductIdConst.commonVideoAdId,
            msg
        )
    }

    private fun setupToolbar() {
        getToolbarBinding().tbToolbar.apply {
            setBackgroundColor(Color.BLACK)
            navigationIcon =
                AppCompatResources.getDrawable(context, R.mipmap.ic_back_white)
            setNavigationOnClickListener {
                if (viewModel.isLoading()) {
                    // A running conversion is cancelled before the page closes.
                    viewModel.cancelConvert()
                }
                finish()
            }
        }
        getToolbarBinding().tvToolbarTitle.apply {
            setTextColor(Color.WHITE)
            // The title comes from getActionText applied to the value of getPageSize.
            text = AIEffectCommonViewModel.getActionText(viewModel.getPageSize())
        }
    }

    private fun setupAgeInfoList(items: List<AIEffectClassifyInfoItem>) {
        getClassifyRecyclerView().apply {
            // Runs on every classifyListLiveData emission, rebuilding the layout manager and
            // adapter.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A 12dp gap is added to the right of every item, including the last one.
                    outRect.right = DensityUtils.dpToPx(12, context)
                }
            })
        }
        val adapter = AIEffectCommonListAdapter()
        // The adapter is bound before data is set, and clicks pass this concrete adapter to
        // onItemClick.
        adapter.bindToRecyclerView(getClassifyRecyclerView())
        adapter.setOnItemClickListener { _adapter, view, position ->
            onItemClick(adapter, _adapter, view, position)
        }
        adapter.setNewData(items)
        this.adapter = adapter
    }

    private fun setupProgressAnimator() {
        // The large 0 to 9900 range gives the bar smooth motion over 5000 ms with ease-in and
        // ease-out, while the text shows the value divided by 100.
        progressAnimator = ObjectAnimator.ofInt(getProgressBar(), StringDecoder.decode("", ""), 0, 9900).apply {
            addUpdateListener { animator ->
                updateProgressText(animator)
            }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun loadCoverImage(coverImageBase64: String?) {
        // The image is decoded with NO_WRAP, matching the encoding in initData, and loaded as a
        // bitmap into the cover view.
        Glide.with(this)
            .asBitmap()
            .load(Base64.decode(coverImageBase64, Base64.NO_WRAP))
            .into(getCoverImageView())
    }

    private fun handleGenerateClick() {
        // While a conversion is running, the tap is tracked as a failed save and only a waiting
        // toast is shown.
        if (viewModel.isLoading()) {
            viewModel.trackSaveStatus(false, StringDecoder.decode("", ""))
            showGeneratingToast()
            return
        }
        // Only when the view model reports something to save does saving start; otherwise a
        // message is shown and a failed save is tracked.
        if (viewModel.needsSave()) {
            ToastUtils2.show(
                StringDecoder.decode("", ""),
                this
            )
            viewModel.saveCurrentImage()
        } else {
            ToastUtils2.show(
                StringDecoder.decode("", ""),
                this@AIEffectCommonEditActivity
            )
            viewModel.trackSaveStatus(false, StringDecoder.decode("", ""))
        }
    }

    private fun showAdOrWait() {
        // prepareShow runs before the state check. LOADED and CLOSED reuse the existing
        // controller. Any other state reapplies the current item and shows a toast: LOADING only
        // waits, and every remaining state starts a fresh load.
        adController?.prepareShow()
        when (adState.state) {
            AdState.LOADED -> {
                AppLogger.log(viewModel.tag, StringDecoder.decode("", ""))
                adController?.show(this)
            }

            AdState.CLOSED -> {
                adController?.show(this)
            }

            else -> {
                viewModel.reapplyCurrentItem()
                val message = if (adState.state == AdState.LOADING) {
                    getString(R.string.loading_plz_wait)
                } else {
                    getString(R.string.ad_load_failed_reloading_plz_wait).also {
                        loadRewardAd()
                    }
                }
                ToastUtils.showShort(message)
            }
        }
    }
}
