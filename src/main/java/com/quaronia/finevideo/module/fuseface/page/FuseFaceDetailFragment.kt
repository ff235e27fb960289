/*
 * Shows the detail page for one face-fusion video template and decides what happens when the user
 * taps "select picture". It binds the cover, author, collect icon and lock tip. Detail data comes
 * either from setDetailOrId before the view exists or from the view model's LiveData, and every
 * later step reads the shared videoDetail field. For lock type 1, a rewarded ad runs through
 * AdController; its callbacks update adState and the tip overlays, and closing the ad calls
 * checkAdBeforeEdit again. VIP users and lock type 0 go to FuseFaceEditActivity after a permission
 * request, and lock types 2 and 4 open the subscription dialog.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailFragmentVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AppEventBus
import unnamed.ImageLoader
import unnamed.EventMessage2 as BusEvent
import unnamed.AppLogger as FileLogWriter
import unnamed.PermissionHelper
import unnamed.StringDecoder as StringCipher
import unnamed.StringUtils2
import unnamed.TipViewFactory
import unnamed.ToastUtils2 as ToastHelper
import unnamed.UserSessionManager
import unnamed.TrackReporter as VideoEffectTracker
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FuseFaceDetailFragment : BaseVBFragment<FragmentFuseFaceDetailBinding, FuseFaceDetailFragmentVM>() {

    /**
     * Forwarded into VideoDetailModel. It stays -1 only when the fragment has no arguments Bundle,
     * because Bundle.getInt returns 0 for a missing key.
     */
    private var templateSource: Int = -1
    private var categoryName: String = ""
    private var templateIndex = 0
    /**
     * Set by setDetailOrId only when no detail object was given; initView passes it to
     * loadVideoDetail when no detail is present yet.
     */
    private var pendingTemplateId: String? = null
    /**
     * Current template, written by setDetailOrId or the LiveData observer. It is cleared in
     * onDestroyView, so a recreated view falls back to loading by pendingTemplateId.
     */
    private var videoDetail: VideoDetailResponse? = null
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    /**
     * Holds at most one live controller: loadAd destroys the previous one before building a new
     * one, and onDestroyView destroys the last.
     */
    private var adManager: AdController? = null

    // 内部状态管理
    private val adTag = StringCipher.decrypt("", "")
    /**
     * Cleared only on the non-VIP branch of handleTemplateLock, so the button text change and ad
     * preload happen once per fragment instance even if the detail is bound again.
     */
    private var isFirstSelect = true
    /**
     * Holds the ad phase plus the skipped and rewarded flags that downloadMaterial and
     * checkAdBeforeEdit read.
     */
    private var adState = AdStateHolder()

    companion object {
        // Stores the three values under the same keys initView reads back; a null categoryName
        // comes back as null and is turned into "" there.
        fun newInstance(categoryName: String?, templateSource: Int, templateIndex: Int): FuseFaceDetailFragment {
            val args = Bundle().apply {
                putInt(StringCipher.decrypt("", ""), templateSource)
                putString(StringCipher.decrypt("", ""), categoryName)
                putInt(StringCipher.decrypt("", ""), templateIndex)
            }
            return FuseFaceDetailFragment().apply { arguments = args }
        }
    }

    /**
     * Reads the arguments first, restores view-model state, and registers both observers before
     * the detail is bound or requested, so a fast load result is not missed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        templateSource = arguments?.getInt(StringCipher.decrypt("", "")) ?: -1
        categoryName = arguments?.getString(StringCipher.decrypt("", "")) ?: ""
        templateIndex = arguments?.getInt(StringCipher.decrypt("", "")) ?: 0

        viewModel.restoreState(arguments)

        viewModel.getVideoDetailLiveData().observe(viewLifecycleOwner) { detail ->
            videoDetail = detail
            bindDetailViews()
        }

        // The observer ignores its payload and treats any emission as a successful toggle. It
        // flips the local isCollect flag, shows the matching toast, posts bus event 10017 and
        // swaps the icon.
        viewModel.getCollectLiveData().observe(viewLifecycleOwner) {
            videoDetail?.let { video ->
                video.isCollect = !video.isCollect
                val message = if (video.isCollect) StringCipher.decrypt("", "") else StringCipher.decrypt("", "")
                ToastHelper.show(message, requireContext())
                AppEventBus.getDefault().post(BusEvent<Any>(10017))
                binding.ivCollect.setImageResource(
                    if (video.isCollect) R.mipmap.ic_detail_collected
                    else R.mipmap.ic_detail_collect
                )
            }
        }

        // A detail passed in before the view existed is bound at once; otherwise the view model
        // fetches it by pendingTemplateId and the observer above binds the result.
        if (videoDetail != null) {
            bindDetailViews()
        } else {
            viewModel.loadVideoDetail(pendingTemplateId)
        }

        binding.ivCollect.setOnClickListener {
            // Passes the current state, not the target one: 1 when already collected, 0 when not.
            // The icon only changes once the collect LiveData emits.
            videoDetail?.let { viewModel.collectVideo(it.videoTemplateId, if (it.isCollect) 1 else 0) }
            // 特效埋点
            VideoEffectTracker.getTrackInfo()?.let { info ->
                VideoEffectTracker.trackEvent(StringCipher.decrypt("", ""), info, null)
            }
        }

        binding.btnSelectPic.setOnClickListener {
            // 特效埋点
            VideoEffectTracker.getTrackInfo()?.let { info ->
                VideoEffectTracker.trackEvent(StringCipher.decrypt("", ""), info)
            }
            downloadMaterial()
        }

        // Only non-VIP users are sent to VipActivity, with request code 1009; for VIP users the
        // tap does nothing.
        binding.tvVipTips.setOnClickListener {
            if (!UserSessionManager.isVip()) {
                VipActivity.startVipActivity(
                    activity =  requireActivity(),
                    tag = getString(R.string.title_upgrade_vip),
                    requestCode = 1009,
                    mode = videoDetail?.name,
                    tag2 = StringCipher.decrypt("", "")
                )
            }
        }
    }

    /**
     * Stops both animators and the ad controller before super tears the view down, and drops the
     * detail so the next view reloads it.
     */
    override fun onDestroyView() {
        showAnimator?.cancel()
        hideAnimator?.cancel()
        adManager?.destroy()
        videoDetail = null
        super.onDestroyView()
    }

    /**
     * Inflates without attaching to the container and leaves attachment to the fragment framework.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFuseFaceDetailBinding =
        FragmentFuseFaceDetailBinding.inflate(inflater)

    /**
     * Runs when the ad closes. A reload happens only when the controller reports no reward and the
     * user skipped; e.g. skipped with no reward gives a toast and a new ad, while closing without
     * skipping goes on to edit.
     */
    private fun checkAdBeforeEdit() {
        if (adManager?.adInfo?.isRewarded() != true && adState.isSkipped()) {
            val message = getString(R.string.ad_has_not_watch_finished_cannot_use)
            ToastHelper.show(message, requireContext())
            loadAd()
        } else {
            goToEdit()
        }
    }

    /**
     * Suspends until the permission helper calls one of its two callbacks, resuming with true when
     * granted and false when denied.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { cont ->
        PermissionHelper.requestPermissions(
            requireActivity(),
            listOf(StringCipher.decrypt("", "")),
            StringCipher.decrypt("", ""),
            { cont.resume(true) },
            { cont.resume(false) },
            true
        )
    }

    /**
     * Copies the detail into a VideoDetailModel. The background flag is true only when
     * backgroundPicMode is 0, and vipTryTimes, picNums and similar counts fall back to 0.
     */
    private fun goToEdit() {
        val videoModel = VideoDetailModel(
            videoDetail?.videoTemplateId,
            videoDetail?.name,
            getTemplateType(),
            videoDetail?.description ?: "",
            templateSource,
            videoDetail?.coverUrl,
            videoDetail?.coverUrlShort,
            videoDetail?.coverGifUrl,
            "",
            videoDetail?.sharePath,
            videoDetail?.originalId,
            categoryName,
            "",
            "",
            videoDetail?.templateLockType ?: 0,
            templateIndex,
            0L,
            videoDetail?.replaceSeconds ?: 0,
            videoDetail?.captureYCoordinate ?: 0,
            videoDetail?.picNums ?: 0,
            videoDetail?.textNums ?: 0,
            videoDetail?.backgroundPicMode == 0,
            -1,
            videoDetail?.vipTryTimes ?: 0
        ).apply {
            configJsonUrl = videoDetail?.configJsonUrl
            uiJsonUrl = videoDetail?.uiJsonUrl
            extraJsonUrl = videoDetail?.extraJsonUrl
            // With no detail or no type, the editor is given video type 3.
            videoType = videoDetail?.videoType ?: 3
        }
        val id = videoDetail?.videoTemplateId
        val config = videoDetail?.configJsonUrl
        val ui = videoDetail?.uiJsonUrl
        val extra = videoDetail?.extraJsonUrl
        // The editor is opened only when the template id and all three JSON URLs are non-empty;
        // otherwise a toast reports that the detail could not be fetched.
        if (
            StringUtils2.isNotNullOrEmpty(id)
            && StringUtils2.isNotNullOrEmpty(config)
            && StringUtils2.isNotNullOrEmpty(ui)
            && StringUtils2.isNotNullOrEmpty(extra))
        {
            // This is a second permission request before launch; if the user denies it, the empty
            // callback does nothing and the page stays open.
            PermissionHelper.requestPermissions(
                requireActivity(),
                listOf(StringCipher.decrypt("", "")),
                StringCipher.decrypt("", ""),
                {
                    FuseFaceEditActivity.start(requireContext(), videoModel)
                },
                {},
                true
            )
        } else {
            val msg = getString(R.string.toast_get_template_detail_faild)
            ToastHelper.show(msg, requireContext())
        }
    }

    /**
     * Only lock type 1 on the first bind acts here. Non-VIP users get new button text and an ad
     * preloaded before any tap; VIP users only trigger a tracking event.
     */
    private fun handleTemplateLock(lockType: Int) {
        if (lockType == 1 && isFirstSelect) {
            if (!UserSessionManager.isVip()) {
                isFirstSelect = false
                binding.btnSelectPic.text = StringCipher.decrypt("", "")
                loadAd()
            } else {
                trackTemplateEvent(StringCipher.decrypt("", ""))
            }
        }
    }

    private fun bindDetailViews() {
        // A missing detail or lock type is treated as 2 here, which skips the ad preload.
        handleTemplateLock(videoDetail?.templateLockType ?: 2)

        binding.ivHead.visibility = View.VISIBLE
        if (StringUtils2.isNotNullOrEmpty(videoDetail?.userAvatarUrl)) {
            ImageLoader.loadCircleWithPlaceholders(
                requireContext(),
                videoDetail?.userAvatarUrl,
                binding.ivHead,
                R.mipmap.ic_mine_default_avatar,
                R.mipmap.ic_mine_default_avatar
            )
        } else {
            // With no avatar URL, the launcher icon is shown instead of the default avatar
            // placeholder.
            ImageLoader.loadLauncherIcon(requireActivity(), binding.ivHead)
        }

        // An empty nickname falls back to the app name.
        binding.tvUsername.text = if (StringUtils2.isNotNullOrEmpty(videoDetail?.userNickname)) videoDetail?.userNickname else getString(R.string.app_name)
        binding.ivCollect.setImageResource(
            if (videoDetail?.isCollect == true) R.mipmap.ic_detail_collected else R.mipmap.ic_detail_collect
        )

        // Both the cover URL and the GIF URL are given, and ImageLoader chooses between them.
        ImageLoader.loadNetworkOrWebp(
            requireContext(),
            0,
            videoDetail?.coverUrl,
            videoDetail?.coverGifUrl,
            binding.ivCover
        )

        // 特效埋点
        VideoEffectTracker.updateInfo(
            VideoEffectTrackInfo(
                videoDetail?.templateLockType ?: 2,
                StringCipher.decrypt("", ""),
                "$categoryName",
                "${videoDetail?.name}",
                "$categoryName-${videoDetail?.name}",
                "${videoDetail?.id}"
            )
        )
        // updateInfo runs first so this event, and every later trackTemplateEvent, carries this
        // template's category and name.
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackEvent(StringCipher.decrypt("", ""), it)
        }
    }

    /**
     * Sets PREPARING while the controller is built and LOADING just before load(). The scene
     * depends on isSpecialVideoType, i.e. videoType 2 or 3.
     */
    private fun loadAd() {
        adManager?.destroy()
        trackTemplateEvent(StringCipher.decrypt("", ""))
        adState.setState(AdState.PREPARING)
        adManager =   AdController(
            context,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer().apply {
                setScene(if (isSpecialVideoType()) StringCipher.decrypt("", "") else StringCipher.decrypt("", ""))
            },
            object : AdListener() {
                // Finishing the video is handled the same as earning the reward: state
                // VIDEO_FINISHED, and passing true removes both tips.
                override fun onVideoFinished() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    adState.setState(AdState.VIDEO_FINISHED)
                    showAdSideTip(true)
                    showAdCenterTip(true)
                }

                // A skip only sets the flag and leaves the phase unchanged; checkAdBeforeEdit and
                // downloadMaterial read it later.
                override fun onSkippedVideo() {
                    adState.setSkipped(true)
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                }

                // With no argument, the side and center tips are added while the ad is on screen.
                override fun onAdShowed() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    adState.setState(AdState.SHOWED)
                    showAdSideTip()
                    showAdCenterTip()
                }

                override fun onRewardEarned() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    adState.setState(AdState.VIDEO_FINISHED)
                    showAdSideTip(true)
                    showAdCenterTip(true)
                }

                override fun onAdLoaded() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    adState.setState(AdState.LOADED)
                }

                // The error text goes into both the tracking event and the log before the state
                // becomes LOAD_FAILED.
                override fun onAdFailed(error: String?) {
                    trackTemplateEvent(StringCipher.decrypt("", ""), error)
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", "") + error)
                    adState.setState(AdState.LOAD_FAILED)
                    showAdSideTip(true)
                    showAdCenterTip(true)
                }

                override fun onAdShowFailed() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    ToastUtils.showShort(StringCipher.decrypt("", ""))
                    adState.setState(AdState.SHOW_FAILED)
                }

                // Tracks the code and message and removes the tips, but leaves adState as it was.
                override fun onAdError(result: AdError?) {
                    trackTemplateEvent(
                        StringCipher.decrypt("", ""),
                        StringCipher.decrypt("", "") + result?.code + StringCipher.decrypt("", "") + result?.message
                    )
                    showAdSideTip(true)
                    showAdCenterTip(true)
                }

                // Closing moves the user on without another tap: checkAdBeforeEdit either opens
                // the editor or reloads an ad.
                override fun onAdClosed() {
                    FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
                    adState.setState(AdState.CLOSED)
                    showAdSideTip(true)
                    showAdCenterTip(true)
                    checkAdBeforeEdit()
                }
            }
        )
        adState.setState(AdState.LOADING)
        adManager?.load()
    }

    /**
     * A detail object takes priority over an id. If the detail is null and the id is empty, both
     * fields stay unchanged. initView reads these fields once, so they take effect when set before
     * the view is created.
     */
    fun setDetailOrId(id: String?, detail: VideoDetailResponse?) {
        when {
            detail != null -> videoDetail = detail
            StringUtils2.isNotNullOrEmpty(id) -> pendingTemplateId = id
        }
    }

    /**
     * prepareShow is called in every case. Only LOADED shows the ad, and LOADING asks the user to
     * wait. Any other phase, such as PREPARING, LOAD_FAILED, CLOSED or VIDEO_FINISHED, starts a
     * fresh load.
     */
    private fun showAdOrReload() {
        adManager?.prepareShow()
        when {
            adState.getState() == AdState.LOADED -> {
                adManager?.show(requireActivity())
                FileLogWriter.write(adTag,  StringCipher.decrypt("", ""))
            }
            adState.getState() == AdState.LOADING -> {
                ToastUtils.showShort(getString(R.string.loading_plz_wait))
            }
            else -> {
                ToastUtils.showShort(getString(R.string.ad_load_failed_reloading_plz_wait))
                loadAd()
            }
        }
    }

    /**
     * The lock type is used as the initial plan index, and a scene is passed only for lock type 2.
     */
    private fun showSubscribeVipDialog() {
        VipSubscribePlanDialog.newInstance(
            initialPlanIndex = videoDetail?.templateLockType ?: 0,
            trackInfo = VideoEffectTracker.getTrackInfo(),
            scene = if (videoDetail?.templateLockType == 2) StringCipher.decrypt("", "") else "",
            trackSource = StringCipher.decrypt("", ""),
            onDismissCallback = { plan ->
                when {
                    // A plain close tracks the event and opens the forced login when
                    // hasVerifiedPhone(true) returns true; closeAndSkipAd goes straight to the
                    // editor.
                    plan.isClosed -> {
                        // 特效埋点
                        VideoEffectTracker.getTrackInfo()?.let { info ->
                            VideoEffectTracker.trackEvent(StringCipher.decrypt("", ""), info)
                        }
                        if(UserSessionManager.hasVerifiedPhone(true)) {
                            LoginActivity.startLoginForced(this@FuseFaceDetailFragment)
                        }
                    }
                    plan.closeAndSkipAd -> {
                        goToEdit()
                        // 特效埋点
                        VideoEffectTracker.getTrackInfo()?.let { info ->
                            VideoEffectTracker.trackEvent(StringCipher.decrypt("", ""), info)
                        }
                    }
                }
            },
            sourceType = 10
        ).show(childFragmentManager, StringCipher.decrypt("", ""))
    }

    /**
     * Template type and name come from the tracker's current info, so they can be null before
     * bindDetailViews has called updateInfo.
     */
    private fun trackTemplateEvent(
        from: String,
        iapReason: String? = null
    ) {
        VideoEffectTracker.trackAdEvent(
            from,
            VideoEffectTracker.getTrackInfo()?.templateType,
            VideoEffectTracker.getTrackInfo()?.template,
            AdProductIdConst.commonVideoAdId,
            iapReason
        )
    }

    // 辅助方法
    private fun getTemplateType(): Int = if (isSpecialVideoType()) 3 else 1
    /**
     * A null detail counts as not special. getTemplateType maps videoType 2 or 3 to template type
     * 3 and anything else to 1; e.g. videoType 1 gives 1.
     */
    private fun isSpecialVideoType(): Boolean {
        return videoDetail?.let { it.videoType == 2 || it.videoType == 3 } ?: false
    }
    /**
     * Runs in lifecycleScope because checkPermission suspends. A denied permission stops here.
     * Lock types not listed, including null and 3, do nothing for non-VIP users.
     */
    private fun downloadMaterial() {
        lifecycleScope.launch {
            if (!checkPermission()) return@launch
            if (UserSessionManager.isVip()) goToEdit()
            else when (videoDetail?.templateLockType) {
                0 -> goToEdit()
                1 -> {
                   // Logs both flags before the decision so the log shows why the ad path was
                   // taken.
                   FileLogWriter.write(
                        adTag,
                        StringCipher.decrypt("", "") + adState.isRewarded() + StringCipher.decrypt("", "") + adState.isSkipped()
                    )
                    // The editor opens only when the reward was recorded and the user did not
                    // skip; otherwise the ad is shown or reloaded.
                    if (adState.isRewarded() && !adState.isSkipped()) goToEdit()
                    else showAdOrReload()
                }
                2, 4 -> {
                    showSubscribeVipDialog()
                }
            }
        }
    }

    /**
     * The key is the class simple name plus a fixed suffix, so the close call removes the same
     * view. Unless it is removed earlier, the tip is removed after 2500 ms.
     */
    private fun showAdCenterTip(isAdClosed: Boolean = false) {
        this.lifecycleScope.launch {
            val key = this@FuseFaceDetailFragment::class.java.simpleName + StringCipher.decrypt("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(key)
                return@launch
            }
            val layoutParams = TipViewFactory.createLayoutParams(requireContext())
            val tipView = TipViewFactory.createTipView(LayoutInflater.from(ActivityUtils.getTopActivity()))
            AdTipViewHelper.addTipView(key, tipView, layoutParams)
            delay(2500)
            AdTipViewHelper.removeTipView(key)
        }
    }

    /**
     * Uses its own key and, unlike the center tip, has no timed removal: it stays until a call
     * with isAdClosed set to true.
     */
    private fun showAdSideTip(isAdClosed: Boolean = false) {
        this.lifecycleScope.launch {
            val key = this@FuseFaceDetailFragment::class.java.simpleName + StringCipher.decrypt("", "")
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(key)
                return@launch
            }
            AdTipViewHelper.showTip(StringCipher.decrypt("", ""), key)
        }
    }
}
