/*
 * The fragment runs a template detail page: it reads two arguments into the view model, asks it to
 * load the detail, and redraws the page whenever observeDetail emits. A tap on either make button
 * goes straight to the making page or first runs an unlock step chosen by the template's lock
 * type: a rewarded video ad, a VIP screen or an unlock page. Results come back through
 * onActivityResult by request code, and the portrait and upload dialogs make sure the view model
 * holds a face photo before gotoMakingPage starts the making activity. Ad progress lives in
 * adState, and the isAdLoaded flag lets an ad that loads after a tap show itself at once.
 */
package com.quaronia.finevideo.module.photosing.detail.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.lifecycle.lifecycleScope

import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentPhotoSingDetailBinding
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.camera.FaceCameraActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailAddPortraitDialog
import com.quaronia.finevideo.module.detail.face.FaceDetailUploadPhotoDialog
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.photosing.detail.vm.PhotoSingDetailVM
import com.quaronia.finevideo.module.photosing.making.page.PhotoSingMakingActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import io.reactivex.disposables.Disposable

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AdError
import unnamed.AdListener
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.TipViewFactory
import unnamed.AppSwitch
import unnamed.EventMessage2 as BusEvent
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import unnamed.ClickGuard
import unnamed.FloatViewManager
import unnamed.ImageLoader
import unnamed.PlaceholderFrameSource
import unnamed.LocalFace
import unnamed.AppLogger as Logger
import unnamed.PermissionHelper
import unnamed.AppEventBus as RxBus
import unnamed.ThreadSwitchTransformer as SchedulerTransformer
import unnamed.TrackReporter as VideoEffectTracker
import unnamed.UserSessionManager
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import unnamed.AdFocusedUserRepo
import unnamed.isNotNullOrEmpty
import unnamed.StringDecoder
import unnamed.showToast

/**
 * Implements OnClickListener so the back, collect and both make buttons share one onClick handler.
 */
class PhotoSingDetailFragment : BaseVBFragment<FragmentPhotoSingDetailBinding, PhotoSingDetailVM>(),
    View.OnClickListener {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
        /**
         * Stores the two values under separate keys in the arguments bundle; initView and
         * onVisibleRefresh read them back into the view model's workId and tempPath.
         */
        fun newInstance(categoryName: String?, templateId: String) =
            PhotoSingDetailFragment().apply {
                this.arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), templateId)
                    putString(StringDecoder.decode("", ""), categoryName)
                }
            }
    }

    /**
     * Replaced on every loadAd call, with the old controller destroyed first; stays null until the
     * first loadAd, so calls made through it before then do nothing.
     */
    private var adController: AdController? = null

    /**
     * Both dialogs are held so onActivityResult can dismiss them once a photo comes back; each
     * dialog's close callback sets its own field back to null.
     */
    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null
    /**
     * At most one loading dialog is held, because showAdLoadingDialog always dismisses the
     * previous one before creating another.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Set by showAd when the user asks for an ad that is not ready yet; onAdLoaded then shows the
     * ad at once and clears the flag. While it is false, a loaded ad waits for the next tap.
     */
    private var isAdLoaded = false
    /**
     * Tracks the ad's progress from preparing through loaded, showed and closed, plus a skipped
     * flag; showAd and checkAdBeforeMaking base their decisions on it.
     */
    private var adState = AdStateHolder()
    /**
     * Holds the event-bus subscription so onDestroyView can dispose it.
     */
    private var eventDisposable: Disposable? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoSingDetailBinding {
        return FragmentPhotoSingDetailBinding.inflate(inflater)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * workId and tempPath are copied from the arguments before loadVideoDetail and
     * reportPreviewNum run, so both calls see the values for this page.
     */
    override fun initView(savedInstanceState: Bundle?) {
        UserSessionManager.refreshVipStatusFromCache()
        viewModel.workId = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.tempPath = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.loadVideoDetail()
        viewModel.reportPreviewNum()
        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.flBtnMake.setOnClickListener(this)
        binding.ivBtnMake.setOnClickListener(this)
        // Code 20001 pauses playback and blocks it, but only once a detail has loaded. Code 20002
        // resumes playback only when its String payload equals this page's workId, so an event
        // meant for one page leaves the others paused.
        eventDisposable = RxBus.getDefault().toObservable(BusEvent::class.java)
            .compose(SchedulerTransformer())
            .subscribe {
                if (it.getCode() == 20001 && viewModel.detailResponse != null) {
                    binding.cvvVideo.pause()
                    binding.cvvVideo.setCanPlay(false)
                } else if (it.getCode() == 20002
                    && it.getData() != null
                    && it.getData() is String
                    && it.getData() == viewModel.workId
                ) {
                    binding.cvvVideo.play()
                    binding.cvvVideo.setCanPlay(true)
                }
            }
        // Null emissions are ignored; otherwise bindVideoDetail redraws from
        // viewModel.detailResponse rather than from the emitted value.
        viewModel.observeDetail.observe(this) { videoDetail ->
            if (videoDetail == null) {
                return@observe
            }
            bindVideoDetail()
        }
        // Builds the play authorization from the loaded detail's videoId and the response's
        // playAuth. autoPlay is true only between onResume and onPause, so the same response
        // starts playback on its own only while the fragment is resumed.
        viewModel.observePlay.observe(
            this@PhotoSingDetailFragment
        ) { playResponse ->
            val aliyunPlayAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
            aliyunPlayAuthBuilder.setVid(viewModel.detailResponse?.videoId!!)
            aliyunPlayAuthBuilder.setPlayAuth(playResponse.playAuth)
            binding.cvvVideo.setAutoPlay(viewModel.autoPlay)
            binding.cvvVideo.playWithAuth(aliyunPlayAuthBuilder.build())
            VideoEffectTracker.getTrackInfo()?.apply {
                VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this)
            }
        }
        // Runs only when the emitted value is true: the collect icon follows viewModel.collected,
        // one of two toasts is shown, the funnel is tracked only for the collected case, and event
        // 10017 is posted on the bus.
        viewModel.observeLoading.observe(
            this
        ) {
            if (it) {
                binding.ivCollect.setImageResource(
                    if (viewModel.collected) R.mipmap.ic_face_detail_collected
                    else R.mipmap.ic_face_detail_uncollect
                )
                if (viewModel.collected) {
                    StringDecoder.decode("", "").showToast(requireContext())

                    viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                } else {
                    StringDecoder.decode("", "").showToast(requireContext())
                }
                RxBus.getDefault()
                    .post(BusEvent<Any>(10017))
            }
        }
    }

    /**
     * With a loaded detail, this reloads the ad when the lock type can be unlocked and refreshes
     * the guide tip; without one, it reads the arguments again and retries loadVideoDetail.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        viewModel.detailResponse?.apply {
            if (viewModel.canUnlock(lockType)) {
                loadAd()
            }
            showMakeGuideTip()
        } ?: run {
            viewModel.workId = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.tempPath = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.loadVideoDetail()
        }

    }


    /**
     * Returns early when the view is gone, because every branch below touches the binding, the
     * dialogs or the making flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (view == null) {
            return
        }
        when (requestCode) {
            // Request 1028 is the default code in selectMaterial. The chosen LocalFile becomes the
            // view model's LocalFace, stamped with the current time, and then the making page
            // opens.
            1028 -> {
                if (resultCode != Activity.RESULT_OK) return
                data?.run {
                    val selectFile = getSerializableExtra(StringDecoder.decode("", "")) as LocalFile?
                    selectFile?.run {
                        viewModel.resourceFile = (
                            LocalFace(
                                filePath = this.path,
                                createTime = System.currentTimeMillis()
                            )
                        )
                        // Both dialogs are dismissed together only while the upload dialog is
                        // held; it is opened only from the portrait dialog's add action, so the
                        // portrait dialog sits under it.
                        if (uploadPhotoDialog != null) {
                            addPortraitDialog?.dismiss()
                            uploadPhotoDialog?.dismiss()
                            addPortraitDialog = null
                            uploadPhotoDialog = null
                        }
                        gotoMakingPage()
                    }
                }
            }
            // Request 1039 is the code given to VipActivity in onMakeClick; on success the flow
            // continues, and gotoMakingPage still asks for a portrait if none is held yet.
            1039 -> if (resultCode == Activity.RESULT_OK) {
                gotoMakingPage()
            }
            // A true flag in the result finishes the host activity. Any non-OK result sets
            // processing to true, which lets the next onMakeClick go straight to gotoMakingPage.
            1040 -> {
                val isVip = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (isVip) {
                    requireActivity().finish()
                }
                viewModel.processing = resultCode != Activity.RESULT_OK
            }
            // Only continues when one of the two result flags is true. The VIP case changes the
            // track info's lock type and the event name.
            1041 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val isVip = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    val isVideoAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    if (isVip || isVideoAd) {
                        if (isVip) {
                            VideoEffectTracker.getTrackInfo()?.videoAdLockType = StringDecoder.decode("", "")
                        }
                        val eventName = if (isVip) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                        VideoEffectTracker.getTrackInfo()?.apply {
                            VideoEffectTracker.trackEvent(eventName, this, null)
                        }
                        // With a photo already held, making starts at once; otherwise processing
                        // is set to true so the unlock is not asked for again, and the user is
                        // asked for a portrait.
                        if (viewModel.hasResourceFile()) {
                            gotoMakingPage()
                            return
                        } else {
                            viewModel.processing = true
                        }
                        showAddPortraitDialog()

                    }
                }
            }
            // Same handling as request 1028: the returned file becomes the face resource, any open
            // dialogs are dismissed and making starts.
            1042 -> {
                if (resultCode != Activity.RESULT_OK) return
                data?.apply {
                    val selectFile = getSerializableExtra(StringDecoder.decode("", "")) as LocalFile?
                    selectFile?.run {
                        viewModel.resourceFile = (
                            LocalFace(
                                filePath = this.path,
                                createTime = System.currentTimeMillis()
                            )
                        )
                        if (uploadPhotoDialog != null) {
                            addPortraitDialog?.dismiss()
                            uploadPhotoDialog?.dismiss()
                            addPortraitDialog = null
                            uploadPhotoDialog = null
                        }
                        gotoMakingPage()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps before the detail loads, and rapid repeat taps, do nothing except the click
        // tracking that every path ends with.
        if (viewModel.detailResponse == null || ClickGuard.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            com.ddxq.star.R.id.iv_back -> {
                viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                requireActivity().finish()
            }
            R.id.iv_collect -> {
                viewModel.toggleCollect()
                VideoEffectTracker.getTrackInfo()?.apply {
                    VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this, null)
                }
            }
            // Both make buttons behave the same: makeClicked is set before reportPreview and the
            // tracking event, then onMakeClick picks the route.
            binding.flBtnMake.id -> {
                viewModel.makeClicked = true
                viewModel.reportPreview()
                VideoEffectTracker.getTrackInfo()?.apply {
                    VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this, null)
                }
                onMakeClick()
            }
            binding.ivBtnMake.id -> {
                viewModel.makeClicked = true
                viewModel.reportPreview()
                VideoEffectTracker.getTrackInfo()?.apply {
                    VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this, null)
                }
                onMakeClick()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * VIP users, a pending processing flag or free materials skip the unlock entirely. Otherwise
     * lockType picks the route: 1 shows an ad; 4 and 2 show an ad when enableFaceIfVip is true,
     * else open VipActivity (4, request 1039) or the unlock page (2); 0 goes straight to making.
     * Any other value, or a null lockType, does nothing. For example, lockType 2 with
     * enableFaceIfVip false opens VipOrAdUnLockPageActivity.
     */
    private fun onMakeClick() {
        if (UserSessionManager.isVip()
            || (viewModel.processing || UserSessionManager.hasFreeMaterials())
        ) {
            gotoMakingPage()
        } else {
            // unlock flow depends on the template's lock type
            when (viewModel.detailResponse?.lockType) {
                4 -> {
                    viewModel.detailResponse?.apply {
                        if (viewModel.enableFaceIfVip()) {
                            showAd()
                        } else {
                            VipActivity.launchWithVideoDetail(
                                requireActivity(),
                                this,
                                1039,
                                "",
                                ""
                            )
                        }
                    } ?: run {
                        StringDecoder.decode("", "").showToast(requireContext())

                    }
                }
                1 -> {
                    showAd()
                }
                2 -> {
                    viewModel.detailResponse?.apply {
                        if (viewModel.enableFaceIfVip()) {
                            showAd()
                        } else {
                            VipOrAdUnLockPageActivity.launchVipActivity(
                                requireActivity(), this, VideoEffectTracker.getTrackInfo(), true
                            )
                        }
                    } ?: run {
                        StringDecoder.decode("", "").showToast(requireContext())
                    }
                }
                0 -> {
                    gotoMakingPage()
                }
            }

        }

    }

    /**
     * Without a photo this only opens the portrait dialog. The photo result later calls
     * gotoMakingPage again, and processing stays as it was until then.
     */
    private fun gotoMakingPage() {
        if (!viewModel.hasResourceFile()) {
            showAddPortraitDialog()
            return
        }
        // buildFaceMakingJson suspends, so the work runs in lifecycleScope. The last start
        // argument is true only when the face is not fused and processing is set: faceFused false
        // with processing true gives true.
        lifecycleScope.launch {
            val localResource = viewModel.buildFaceMakingJson()
            if (localResource.isNotNullOrEmpty()) {
                PhotoSingMakingActivity.start(
                    requireActivity(),
                    localResource,
                    viewModel.isFaceMakingTemplate(),
                    viewModel.faceFused,
                    !viewModel.faceFused && viewModel.processing
                )
            } else StringDecoder.decode("", "").showToast(requireContext())

            // Both flags are cleared whether or not the activity started, so the next make tap
            // goes through the unlock check again.
            viewModel.faceFused = false
            viewModel.processing = false
            VideoEffectTracker.getTrackInfo()?.apply {
                VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this, null)
            }
        }
    }

    /**
     * force is passed straight to the dialog. Closing the dialog clears the field, so a later
     * photo result no longer dismisses it.
     */
    private fun showUploadPhotoDialog(force: Boolean = false) {
        viewModel.trackShareFunnel(StringDecoder.decode("", ""))
        val dialog = FaceDetailUploadPhotoDialog(
            requireContext(),
            object : FaceDetailUploadPhotoDialog.UploadPhotoListener {
                override fun onSelectFromAlbumClicked() {
                    viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                    selectMaterial()
                }

                // The camera opens only after the permission request reports success; a denial
                // just ends the coroutine and leaves the dialog open.
                override fun onTakePhotoClicked() {
                    lifecycleScope.launch {
                        val permissionResult = checkCameraPermission()
                        if (!permissionResult) {
                            return@launch
                        }
                        viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                        FaceCameraActivity.start(this@PhotoSingDetailFragment, false)
                    }
                }

                override fun onCloseClicked() {
                    viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                    uploadPhotoDialog = null
                }
            },
            force
        )
        uploadPhotoDialog = dialog
        dialog.showPopupWindow()
    }


    /**
     * The add action opens the upload dialog with force set to true; closing the portrait dialog
     * clears its field.
     */
    private fun showAddPortraitDialog() {
        viewModel.trackShareFunnel(StringDecoder.decode("", ""))
        val dialog = FaceDetailAddPortraitDialog(
            requireContext(),
            object : FaceDetailAddPortraitDialog.Listener {
                override fun onAdd() {
                    viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                    showUploadPhotoDialog(true)
                }

                override fun onClose() {
                    viewModel.trackShareFunnel(StringDecoder.decode("", ""))
                    addPortraitDialog = null
                }
            }
        )
        addPortraitDialog = dialog
        dialog.showPopupWindow()
    }

    /**
     * Suspends until PermissionHelper calls one of its two callbacks: the grant callback resumes
     * with true and the denial callback with false. Two permissions are asked for together.
     */
    private suspend fun checkCameraPermission(): Boolean {
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                requireActivity(),
                arrayListOf(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                StringDecoder.decode("", ""),
                {
                    continuation.resumeWith(Result.success(true))
                },
                { _ ->
                    continuation.resumeWith(Result.success(false))
                },
                true
            )
        }
    }

    /**
     * Same suspend-and-resume pattern as checkCameraPermission, but asks for a single permission
     * before the album picker opens.
     */
    private suspend fun checkPermission(): Boolean {
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermissions(
                requireActivity(),
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                {
                    continuation.resumeWith(Result.success(true))
                },
                { _ ->
                    continuation.resumeWith(Result.success(false))
                },
                true
            )
        }
    }

    /**
     * The default request code 1028 matches the branch in onActivityResult that reads the selected
     * file; the picker opens only once permission is granted.
     */
    private fun selectMaterial(requestCode: Int = 1028) {
        lifecycleScope.launch {
            val permissionResult = checkPermission()
            if (!permissionResult) {
                return@launch
            }
            viewModel.trackShareFunnel(StringDecoder.decode("", ""))
            SelectMaterialActivity.startForResult(
                requireActivity(), 14, requestCode, false
            )
        }
    }

    /**
     * Destroying the previous controller first means only the newest listener updates adState. The
     * state moves from PREPARING to LOADING just before load() is called.
     */
    private fun loadAd() {
        adController?.destroy()
        adState.setState(AdState.PREPARING)
        val adConfig = AdContainer()
        adController = AdController(
            context, AdRequest(
                AdProductIdConst.commonVideoAdId
            ), adConfig, object : AdListener() {
                // A failed show leaves the state at SHOW_FAILED, so the next showAd sees an ad
                // that is not ready and reloads.
                override fun onAdShowFailed() {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adState.setState(
                        AdState.SHOW_FAILED
                    )
                    showAdCenterTip(true)
                }

                // Finishing the video and earning the reward set the same state; calling
                // showAdCenterTip with true removes the floating tip at once.
                override fun onVideoFinished() {
                    adState.setState(AdState.VIDEO_FINISHED)
                    showAdCenterTip(true)
                }

                override fun onRewardEarned() {
                    adState.setState(AdState.VIDEO_FINISHED)
                    showAdCenterTip(true)
                }

                // Closing the ad is when the unlock is judged: checkAdBeforeMaking either starts
                // making or reloads the ad.
                override fun onAdClosed() {
                    adState.setState(AdState.CLOSED)
                    checkAdBeforeMaking()
                    showAdCenterTip(true)
                }

                // LOAD_FAILED makes the next showAd reload; the waiting dialog is closed as
                // failed, and the toast is skipped when the app switch turns ad toasts off.
                override fun onAdFailed(message: String?) {
                    adState.setState(AdState.LOAD_FAILED)
                    dismissAdLoadingDialog(false)
                    Logger.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                    if (!AppSwitch.isAdToastDisabled()) ToastUtils.showShort(StringDecoder.decode("", ""))

                }

                // The ad shows only when a tap is already waiting for it; otherwise it stays
                // LOADED until showAd runs.
                override fun onAdLoaded() {
                    adState.setState(AdState.LOADED)
                    if (!isAdLoaded) {
                        return
                    }
                    isAdLoaded = false
                    dismissAdLoadingDialog(true)
                    adController?.show(requireActivity())
                }

                override fun onAdShowed() {
                    adState.setState(AdState.SHOWED)
                    showAdCenterTip()
                }

                // Only closes the loading dialog; adState is left as it was.
                override fun onAdError(error: AdError?) {
                    dismissAdLoadingDialog(false)
                }

                // The skip flag is read in checkAdBeforeMaking when the ad closes.
                override fun onSkippedVideo() {
                    adState.setSkipped(true)
                }
            }
        )
        adState.setState(AdState.LOADING)
        adController?.load()
        Logger.info(
            TAG, StringDecoder.decode("", "")
        )
    }

    /**
     * When the state is LOADED or CLOSED, a success dialog opens and its finish callback shows the
     * ad. Any other state sets isAdLoaded and opens a waiting dialog. If loading is still running,
     * a wait toast is enough; any other state, such as LOAD_FAILED, also calls loadAd, and
     * onAdLoaded then shows the ad.
     */
    private fun showAd() {
        adController?.prepareShow()
        if (adState.getState() != AdState.LOADED && adState.getState() != AdState.CLOSED) {
            isAdLoaded = true
            showAdLoadingDialog()
            val text = if (adState.getState() == AdState.LOADING) {
                requireContext().getString(R.string.loading_plz_wait)
            } else {
                val message = requireContext().getString(R.string.ad_load_failed_reloading_plz_wait)
                loadAd()
                message
            }
            text.showToast(requireContext())

        } else {
            showAdLoadingDialog(true) {
                adController?.show(context as Activity)
            }
        }

    }
    /**
     * Called with false, this adds a floating tip under a key built from the class name and
     * removes it after 5000 ms. Called with true, it only removes the tip. Since the key is the
     * same both times, the ad callbacks can remove a tip that onAdShowed added.
     */
    private fun showAdCenterTip(isAdClosed:Boolean = false) {
        val tip = StringDecoder.decode("", "")
        lifecycleScope.launch {
            val key = this@PhotoSingDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (!isAdClosed) {
                // show the tip for five seconds before removing it
                val layoutParams = TipViewFactory.createLayoutParams(requireContext())
                val contentView = TipViewFactory.createTipView(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    tip
                )
                FloatViewManager.show(key, contentView, layoutParams)
                delay(5000)
            }
            FloatViewManager.remove(key)

        }
    }

    /**
     * Any earlier dialog is first closed as failed, then the new one opens; onFinish is passed to
     * the dialog.
     */
    private fun showAdLoadingDialog(success: Boolean = false, onFinish: () -> Unit = {}) {
        dismissAdLoadingDialog(false)

        val dialog = TemplateAdLoadingAnimationDialog(requireContext(), success, onFinish, true)
        adLoadingDialog = dialog
        dialog.showPopupWindow()
    }

    /**
     * Reports the result to the held dialog and drops the reference; does nothing when no dialog
     * is held.
     */
    private fun dismissAdLoadingDialog(success: Boolean) {
        adLoadingDialog?.finishLoading(success)
        adLoadingDialog = null
    }

    /**
     * Everything is read from viewModel.detailResponse and does nothing while it is null. The
     * track info is set first so the tracking event right after it carries this template's data.
     */
    private fun bindVideoDetail() {
        Logger.info(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + viewModel.workId
        )
        viewModel.detailResponse?.run {
            // templateType 1 picks the first label; every other value picks the second.
            val lockTypeText = if (this.templateType == 1) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            VideoEffectTracker.setTrackInfo(
                VideoEffectTrackInfo(
                    this.templateLockType,
                    lockTypeText,
                    viewModel.tempPath ?: "",
                    name,
                    "${viewModel.tempPath}-${name}",
                    id,
                    viewModel.getLockHint()
                )
            )
            VideoEffectTracker.getTrackInfo()?.apply {
                VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), this)
            }
            // An empty avatar URL falls back to the launcher icon, and an empty nickname falls
            // back to the app name.
            if (userAvatarUrl.isNotNullOrEmpty()) {
                ImageLoader.loadCircleWithPlaceholders(
                    requireContext(),
                    userAvatarUrl,
                    binding.ivAvatar,
                    R.mipmap.ic_mine_default_avatar,
                    R.mipmap.ic_mine_default_avatar
                )
            } else {
                ImageLoader.loadLauncherIcon(
                    requireContext(), binding.ivAvatar
                )
            }
            binding.tvNickname.text =
                if (userNickname.isNotNullOrEmpty()) userNickname else getString(R.string.app_name)
            binding.ivCollect.setImageResource(
                if (viewModel.collected) {
                    R.mipmap.ic_face_detail_collected
                } else {
                    R.mipmap.ic_face_detail_uncollect
                }
            )
            ImageLoader.loadNetworkOrWebp(
                requireContext(),
                0,
                coverUrl,
                coverGifUrl,
                binding.ivCover
            )
            // Only face-making templates set up the player and request play info; the observePlay
            // handler in initView then starts playback, and the first frame hides the cover.
            if (viewModel.isFaceMakingTemplate()) {
                binding.cvvVideo.apply {
                    setMuteMode(false)
                    setCacheConfig(
                        true,
                        FileUtils.getVideoCacheDir(),
                        3600,
                        50L
                    )
                    setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    setOnFirstFrameStartListener {        //第一帧隐藏封面
                        hideCoverImage()
                    }
                }
                viewModel.requestPlayInfo()
            }
            binding.ivCollect.visibility = View.VISIBLE
            binding.llUserInfo.visibility = View.VISIBLE
            binding.ivIconAd.visibility = if (this.lockType == 1) View.VISIBLE else View.GONE
            // The ad is preloaded so a later make tap can show it without waiting, either when
            // canUnlock allows it or when lockType is 1.
            if (viewModel.canUnlock(this.lockType) || this.lockType == 1) {
                loadAd()
            }
            showMakeGuideTip()
            var btnMakeDrawableRes = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
            // Lock types 1 and 2 swap the button text and its animated drawable; all other types
            // keep the default drawable.
            when (this.lockType) {
                1, 2 -> {
                    binding.tvBtnMake.text = StringDecoder.decode("", "")

                    btnMakeDrawableRes = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free

                }
            }

            // The same placeholder-frame transform is applied to static images and, through the
            // WebP transformation, to animated WebP drawables.
            val options = PlaceholderFrameSource(requireContext(), 0)
            Glide.with(requireContext()).load(btnMakeDrawableRes)
                .transition(DrawableTransitionOptions.withCrossFade(300)).placeholder(R.mipmap.img_placeholder).optionalTransform(options)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options)).into(binding.ivBtnMake)
        }
    }

    /**
     * Making is blocked only when the video was skipped and the ad info does not report a reward.
     * A null adInfo counts as no reward, so skipped alone is enough to block. For example, skipped
     * true with isRewarded false shows a toast and reloads the ad.
     */
    private fun checkAdBeforeMaking() {
        val showResult = adController?.adInfo
        if (showResult?.isRewarded() != true && adState.isSkipped()) {
            Logger.info(TAG, StringDecoder.decode("", ""))
            val message = getString(R.string.ad_has_not_watch_finished_cannot_use)
            message.showToast(requireContext())
            loadAd()
        } else {
            // Setting processing before gotoMakingPage means that even if a portrait must be added
            // first, the later photo result skips the unlock.
            viewModel.processing = true
            gotoMakingPage()
        }
    }

    private fun hideCoverImage() {
        binding.ivCover.visibility = View.GONE
    }

    /**
     * The bus subscription is disposed before the player is released, so no pause or play event
     * reaches the released player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventDisposable?.dispose()
        binding.cvvVideo.release()
    }

    /**
     * Clearing autoPlay keeps a late play response from starting playback; the player is paused
     * only if it is running and is then blocked, but only once a detail is loaded.
     */
    override fun onPause() {
        super.onPause()
        viewModel.autoPlay = false
        viewModel.detailResponse?.apply {
            if (!binding.cvvVideo.isPaused()) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    /**
     * Only re-enables autoPlay for later play responses; it does not restart playback that onPause
     * stopped.
     */
    override fun onResume() {
        super.onResume()
        viewModel.autoPlay = true
    }

    /**
     * The cash status check takes priority over the reward count: a cash status of 0 shows the
     * first text, otherwise a count above 0 fills the format string, otherwise the tip is hidden.
     * The animation starts in every case, even when the tip is hidden.
     */
    private fun showMakeGuideTip() {
        binding.tvMakeGuideTip.apply {
            val cashConfig = NewUserCashActivityMgr.getConfig()
            val cashStatus = (cashConfig?.materialCashStatus ?: -1) == 0
            val rewardMaterialCount = AdFocusedUserRepo.getCachedWheelConfig()?.freeUseMaterial ?: 0
            if (cashStatus) {
                text = StringDecoder.decode("", "")
                visibility = View.VISIBLE
            } else if (rewardMaterialCount > 0) {
                text = String.format(
                    StringDecoder.decode("", ""), rewardMaterialCount
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            val tipAnimatorSet = AnimatorSet()
            val scaleUp1 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1f, 1.05f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
            val scaleUp2 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1f, 1.05f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
            // Three values after 0 give a swing, and a repeatCount of 2 plays it three times: 3 ×
            // 300 ms = 900 ms.
            val tilt = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 0f, -5f, 5f, 0f).apply {
                duration = 300
                repeatCount = 2
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
            }

            val scaleDown1 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.05f, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
            val scaleDown2 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.05f, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
            // The sequence runs scaleUp1, then tilt, then scaleDown1, with each second scale
            // animator running alongside its partner: about 300 + 900 + 300 = 1500 ms in all.
            tipAnimatorSet.playSequentially(scaleUp1, tilt, scaleDown1)
            tipAnimatorSet.playTogether(scaleUp1, scaleUp2)
            tipAnimatorSet.playTogether(scaleDown1, scaleDown2)
            tipAnimatorSet.start()
        }
    }
}
