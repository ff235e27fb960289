/*
 * Drives a face-swap template's detail page. It copies the template arguments into FaceDetailVM,
 * asks it for the detail, and reacts to its LiveData by filling in the header, cover, preview
 * player, face list and dual-face slots. A tap on make first makes sure a face exists, through the
 * portrait and upload dialogs or the picker. onMakeClicked then goes straight to the making page,
 * opens a VIP or unlock page, or plays a rewarded ad, depending on VIP, free use, the unlock flag
 * and lockType. One AdController, the AdStateHolder and pendingAdShow are shared by the ad loader,
 * the show path and the ad callbacks, and together they decide when making goes ahead. Results
 * come back through onActivityResult by request code, and bus codes 20001 and 20002 pause and
 * resume the preview.
 */
package com.quaronia.finevideo.module.detail.face

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFaceDetailBinding
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.detail.face.adapter.SelectedLocalFaceAdapter
import com.quaronia.finevideo.module.detail.face.remain.FaceDetailRemainDialog
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewRemoveImgDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdFocusedUserRepo
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.AppEventBus
import unnamed.AppLogger
import unnamed.PlaceholderFrameSource
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.EventMessage2 as EventMessage
import unnamed.ImageLoader
import unnamed.LocalFace
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ThreadSwitchTransformer
import unnamed.TipViewFactory
import unnamed.ToastUtils2 as ToastHelper
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.VideoSizeListener

/**
 * 换脸模板详情页
 */
class FaceDetailFragment : BaseVBFragment<FragmentFaceDetailBinding, FaceDetailVM>(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 全局事件
     */
    private var busSubscription: Disposable? = null

    /**
     * 素材适配器
     */
    private val selectedAdapter: SelectedLocalFaceAdapter by lazy(SelectedAdapterFactory)

    /**
     * 广告状态
     */
    private var adStateHolder = AdStateHolder()

    /**
     * 广告Loader
     */
    private var adLoader: AdController? = null


    /**
     * Both dialogs are kept so onFaceListChanged can close them once a face arrives. A non-null
     * uploadPhotoDialog is the sign that the user is in the add-face flow. Each dialog's close
     * callback sets its field back to null.
     */
    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null

    /**
     * 请稍后... 弹窗
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null


    /* 是否有等待播放的激励视频，true 时广告加载完成后自动播放 */
    private var pendingAdShow = false

    /**
     * Inflates through the binding with the inflater only, so the root is built without the
     * container as parent.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFaceDetailBinding {
        return FragmentFaceDetailBinding.inflate(inflater)
    }

    /**
     * White status-bar text over a transparent bar, so the page draws beneath it. keyboardEnable
     * lets the layout adjust when the soft keyboard opens.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * VIP state is refreshed first so the later unlock checks read it. The arguments are copied
     * into the VM before getDetail because the request depends on them. Observers are attached
     * after getDetail is called, and LiveData still hands a new observer the latest value, so an
     * early result is not lost.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 刷新VIP状态
        UserSessionManager.refreshVipStatusFromCache()

        // These keys must match the ones written in newInstance. A missing argument leaves the VM
        // field null.
        viewModel.templateId = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.previewUrl = arguments?.getString(StringDecoder.decode("", ""))
        viewModel.getDetail()

        // 预览加1
        viewModel.addPreviewNum()

        selectedAdapter.setOnItemClickListener(this)
        selectedAdapter.setOnItemLongClickListener(this)
        selectedAdapter.setOnItemChildClickListener(this)

        binding.rvSelectedMaterial.adapter = selectedAdapter

        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.flBtnMake.setOnClickListener(this)
        binding.llFaceListManage.setOnClickListener(this)
        binding.ivBtnMake.setOnClickListener(this)

        // 监听全局事件
        busSubscription = AppEventBus.getDefault()
            .toObservable(EventMessage::class.java)
            .compose(ThreadSwitchTransformer<EventMessage<*>>())
            .subscribe { event -> onPlayerEvent(event) }

        viewModel.videoDetailLiveData.observe(this) { response ->
            onVideoDetailChanged(response)
        }
        // The value is asserted non-null, so a null emission throws here.
        viewModel.playAuthLiveData.observe(this) { response ->
            playVideoWithAuth(response!!)
        }
        viewModel.collectLiveData.observe(this) { collected ->
            onCollectChanged(collected)
        }
        viewModel.localFacesLiveData.observe(this) { localFaces ->
            onFaceListChanged(localFaces)
        }
        viewModel.unlockLiveData.observe(this) { canUnlock ->
            onDualFaceEnabledChanged(canUnlock)
        }
        viewModel.faceCoverLiveData.observe(this) { covers ->
            showDualFaceExamples(covers)
        }
        // The emitted flag is passed on, but showRemainDialog does not read it.
        viewModel.adPromptLiveData.observe(this) { isNatureUser ->
            showRemainDialog(isNatureUser)
        }
    }

    /**
     * If the detail is still missing, as after a failed first load, the request is repeated and
     * the method returns. bindVideoDetail will then do the ad preload and the guide tip itself.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()

        if (viewModel.videoDetail == null) {
            viewModel.templateId = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.previewUrl = arguments?.getString(StringDecoder.decode("", ""))
            viewModel.getDetail()
            return
        }

        // loadRewardAd destroys the previous loader, so each visible refresh starts a new ad load
        // when the lock type calls for it.
        if (viewModel.shouldShowAdForLockType(viewModel.videoDetail!!.lockType)) {
            loadRewardAd()
        }

        // 显示制作按钮引导提示
        showMakeGuideTip()
    }

    /**
     * 广告展示时在屏幕中部显示提示，5秒后移除
     * @param isAdClosed true 时直接移除提示
     */
    fun showAdCenterTip(isAdClosed: Boolean) {
        // The text is decoded once, outside the coroutine, and the layout is built only on the
        // show path.
        val tipTxt = StringDecoder.decode("", "")
        lifecycleScope.launch {
            // The tag joins the class simple name and a fixed suffix, so the add and remove calls
            // all refer to the same tip view.
            val tipTag = this@FaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            // A call with true removes a tip that a false call is still holding through its delay.
            if (isAdClosed) {
                AdTipViewHelper.removeTipView(tipTag)
            } else {
                val layoutParams = TipViewFactory.createLayoutParams(requireContext())
                // The inflater comes from the current top activity, which need not be this
                // fragment's host.
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val view = TipViewFactory.createTipView(inflater, tipTxt)
                AdTipViewHelper.addTipView(tipTag, view, layoutParams)
                // delay suspends rather than blocks. Because the coroutine lives in
                // lifecycleScope, it is cancelled together with the fragment's lifecycle.
                delay(5_000L)
                AdTipViewHelper.removeTipView(tipTag)
            }
        }

    }

    /**
     * New-user cash wins over free use. Example: if the config is null, cashStatus becomes -1 and
     * there is no cash. A wheel config with freeUseMaterial 3 then gives the formatted text with
     * 3. If both are absent the tip is GONE. The animation below starts in every case.
     */
    fun showMakeGuideTip() {
        val tvMakeGuideTip = binding.tvMakeGuideTip
        val cashStatus = NewUserCashActivityMgr.getConfig()?.materialCashStatus ?: -1
        val hasNewUserCash = cashStatus == 0

        // 是否从广告福利页获取到“免费使用”机会
        val wheelConfig = AdFocusedUserRepo.getCachedWheelConfig()
        val freeUseCount = wheelConfig?.freeUseMaterial ?: 0

        if (hasNewUserCash) {
            tvMakeGuideTip.text = StringDecoder.decode("", "")
            tvMakeGuideTip.visibility = View.VISIBLE
        } else if (freeUseCount > 0) {
            tvMakeGuideTip.text = String.format(StringDecoder.decode("", ""), freeUseCount)
            tvMakeGuideTip.visibility = View.VISIBLE
        } else {
            tvMakeGuideTip.visibility = View.GONE
        }
        // Resulting timeline: translate1 and translate2 grow two properties from 1 to 1.05 between
        // 0 and 300 ms. translate3 swings from 300 to 1200 ms. translate4 and translate5 shrink
        // back between 1200 and 1500 ms.
        val animatorSetContent = AnimatorSet()
        val translate1 = ObjectAnimator.ofFloat(tvMakeGuideTip, StringDecoder.decode("", ""), 1f, 1.05f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val translate2 = ObjectAnimator.ofFloat(tvMakeGuideTip, StringDecoder.decode("", ""), 1f, 1.05f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // repeatCount 2 with RESTART plays the 0, -5, 5, 0 swing three times, giving 3 × 300 = 900
        // ms.
        val translate3 = ObjectAnimator.ofFloat(tvMakeGuideTip, StringDecoder.decode("", ""), 0f, -5f, 5f, 0f).apply {
            repeatCount = 2
            duration = 300
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
        }

        val translate4 = ObjectAnimator.ofFloat(tvMakeGuideTip, StringDecoder.decode("", ""), 1.05f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val translate5 = ObjectAnimator.ofFloat(tvMakeGuideTip, StringDecoder.decode("", ""), 1.05f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // playSequentially chains 1, 3 and 4. The two playTogether calls add to the same
        // dependency graph and make 2 start with 1 and 5 start with 4.
        animatorSetContent.playSequentially(translate1, translate3, translate4)
        animatorSetContent.playTogether(translate1, translate2)
        animatorSetContent.playTogether(translate4, translate5)
        animatorSetContent.start()
    }

    /**
     * Null responses are ignored. bindVideoDetail reads viewModel.videoDetail instead of this
     * parameter, so the VM has to store the detail before it posts.
     */
    private fun onVideoDetailChanged(videoDetailResponse: VideoDetailResponse?) {
        videoDetailResponse?.let {
            bindVideoDetail()
        }
    }

    /**
     * canUnlock is not read. Any emission switches the page to the dual-face layout.
     */
    private fun onDualFaceEnabledChanged(canUnlock: Boolean) {
        showDualFaceContainer()
    }

    /**
     * The track info is set first, because the fragment's later TrackReporter.getTrackInfo() calls
     * only report when it exists. In the combined key, a null previewUrl is written as the text
     * null. Example: previewUrl null and name A give null-A.
     */
    private fun bindVideoDetail() {
        viewModel.videoDetail?.let { videoDetail ->
            val trackInfo =
                VideoEffectTrackInfo(
                    videoDetail.templateLockType,
                    if (videoDetail.templateType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    viewModel.previewUrl ?: "",
                    videoDetail.name,
                    viewModel.previewUrl + "-" + videoDetail.name,
                    videoDetail.id,
                    viewModel.getUnlockTip()
                )
            TrackReporter.setTrackInfo(trackInfo)
            TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it) }

            // An empty avatar URL falls back to the launcher icon, and an empty nickname falls
            // back to the app name.
            if (StringUtils2.isNotEmpty(videoDetail.userAvatarUrl)) {
                ImageLoader.loadCircleWithPlaceholders(
                    requireContext(),
                    videoDetail.userAvatarUrl,
                    binding.ivAvatar,
                    R.mipmap.ic_mine_default_avatar,
                    R.mipmap.ic_mine_default_avatar
                )
            } else {
                ImageLoader.loadLauncherIcon(requireContext(), binding.ivAvatar)
            }

            binding.tvNickname.text =
                if (StringUtils2.isNotEmpty(videoDetail.userNickname)) videoDetail.userNickname else getString(
                    R.string.app_name
                )

            val ivCollect =
                if (viewModel.collect) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
            binding.ivCollect.setImageResource(ivCollect)
            // loadCoverSize sets cropRange from the cover bitmap. If the preview video plays,
            // onVideoSizeChanged overwrites cropRange with the video's own size, so the last value
            // reported wins.
            ImageLoader.loadNetworkOrWebp(
                requireContext(),
                0,
                videoDetail.coverUrl,
                videoDetail.coverGifUrl,
                binding.ivCover
            )
            loadCoverSize()

            // The player is set up before the play auth is requested, because playVideoWithAuth
            // starts playback on this same view when playAuthLiveData delivers. The cover stays
            // visible until the first frame renders.
            if (viewModel.isSupportedTemplate()) {
                binding.cvvVideo.apply {
                    setMuteMode(false)
                    setMVideoSizeListener(object : VideoSizeListener {
                        override fun onVideoSizeChanged(width: Int, height: Int) {
                            viewModel.cropRange = Pair(width, height)
                        }
                    })
                    setCacheConfig(true, FileUtils.getCacheDir(), 3600, 50L)
                    setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    setOnFirstFrameStartListener {
                        hideCoverImage()
                    }
                }
                viewModel.getAliyunPlayAuth()
            } else {
                val fromFaceDetailActivity = requireActivity() is FaceDetailActivity
            }

            binding.ivCollect.visibility = View.VISIBLE
            binding.llUserInfo.visibility = View.VISIBLE
            // The ad badge is shown only for lockType 1.
            binding.ivIconAd.visibility = if (videoDetail.lockType == 1) View.VISIBLE else View.GONE

            // The ad is preloaded for lockType 1 in every case, and for other types when the VM
            // asks for it. onMakeClicked's lockType 1 branch always goes to the ad.
            if (viewModel.shouldShowAdForLockType(videoDetail.lockType) ||
                videoDetail.lockType == 1
            ) {
                loadRewardAd()
            }

            // 显示制作按钮引导提示
            showMakeGuideTip()

            // 设置制作按钮背景动画
            var anim = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
            // lockTypes 1 and 2 replace the button text and switch the background animation to the
            // free variant. Every other type keeps the default.
            if (videoDetail.lockType == 1 || videoDetail.lockType == 2) {
                binding.tvBtnMake.text = StringDecoder.decode("", "")
                anim = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
            }
            // The same frame transform is applied as a plain optional transform and also wrapped
            // for WebpDrawable, so frames of an animated webp get it as well.
            val transform = PlaceholderFrameSource(requireContext(), 0)
            Glide.with(requireContext())
                .load(anim)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(transform)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transform))
                .into(binding.ivBtnMake)
        }
    }

    /**
     * Returns early when detached, because requireContext and requireActivity below would throw.
     * 1028, 1032 and 1033 come from selectMaterial, and 1039 comes from the VipActivity launch in
     * onMakeClicked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) {
            return
        }
        when (requestCode) {
            1028 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // Position 0 is the add item that onFaceListChanged puts first, so position 1 is
                // the first real face.
                selectedAdapter.setSelectedPosition(1)
            }
            1032,
            1033 -> {
                // A missing extra returns quietly. An extra that is present but null throws the
                // NullPointerException below, and a value that is not a LocalFace fails on the
                // cast.
                if (data == null || !data.hasExtra(StringDecoder.decode("", ""))) {
                    return
                }
                val serializableExtra = data.getSerializableExtra(StringDecoder.decode("", ""))
                    ?: throw NullPointerException(StringDecoder.decode("", ""))
                val materialBean = serializableExtra as LocalFile
                if (StringUtils2.isEmpty(materialBean.path)) {
                    return
                }
                // 1032 fills slot 0 and 1033 fills slot 1. Only one side of previewPaths is
                // replaced. Example: (a, b) plus a 1033 result with path c gives (a, c).
                if (requestCode == 1032) {
                    binding.ivDualFaceReplaceIcon0.visibility = View.VISIBLE

                    // The animated placeholder in the slot is stopped and hidden once a real photo
                    // takes its place.
                    if (binding.lavDualFaceUser0.visibility == View.VISIBLE) {
                        binding.lavDualFaceUser0.cancelAnimation()
                        binding.lavDualFaceUser0.visibility = View.GONE
                    }
                    ImageLoader.loadCircularWithBorder(
                        requireContext(),
                        materialBean.path,
                        binding.ivDualFaceUser0,
                        2f,
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                    viewModel.previewPaths = Pair(materialBean.path, viewModel.previewPaths.second)
                } else {
                    binding.ivDualFaceReplaceIcon1.visibility = View.VISIBLE

                    if (binding.lavDualFaceUser1.visibility == View.VISIBLE) {
                        binding.lavDualFaceUser1.cancelAnimation()
                        binding.lavDualFaceUser1.visibility = View.GONE
                    }
                    ImageLoader.loadCircularWithBorder(
                        requireContext(),
                        materialBean.path,
                        binding.ivDualFaceUser1,
                        2f,
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                    viewModel.previewPaths = Pair(viewModel.previewPaths.first, materialBean.path)
                }

            }
            1039 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                gotoMakingPage()
            }
            1040 -> {
                // The host activity is finished only when the returned flag is true. A missing
                // intent counts as false.
                if (data?.getBooleanExtra(StringDecoder.decode("", ""), false) == true) {
                    requireActivity().finish()
                }
                viewModel.adUnlockDone = resultCode != Activity.RESULT_OK
            }
            1041 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // Both flags default to false when data is null. The result is ignored unless it
                // is RESULT_OK and at least one flag is set.
                val isAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val isDynamicAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (!isAd && !isDynamicAd) {
                    return
                }
                // 激励视频
                if (isAd) {
                    TrackReporter.getTrackInfo()?.videoAdLockType = StringDecoder.decode("", "")
                }
                // 查看广告
                val method = if (isAd) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                TrackReporter.getTrackInfo()?.let { TrackReporter.track(method, it, null) }

                // With faces ready, the page goes straight to making. Otherwise adUnlockDone stays
                // true, so once a face is added onFaceListChanged calls onMakeClicked, which
                // passes its first check and reaches gotoMakingPage.
                if (viewModel.isFaceFilesReady()) {
                    gotoMakingPage()
                    return
                }
                viewModel.adUnlockDone = true
                showAddPortraitDialog()
            }
        }
    }

    /**
     * Clicks do nothing until the detail has loaded, and ClickGuard drops rapid repeats.
     */
    override fun onClick(v: View?) {
        viewModel.videoDetail ?: return
        if (ClickGuard.isRapidClick()) {
            return
        }
        when (v?.id) {
            com.ddxq.star.R.id.iv_back -> {
                viewModel.trackEffectEvent(StringDecoder.decode("", ""))
                // The activity is finished only when tryShowAdPrompt returns false, meaning no
                // prompt was shown.
                if (!viewModel.tryShowAdPrompt()) {
                    requireActivity().finish()
                }
            }
            // 收藏
            R.id.iv_collect -> {
                viewModel.updateCollectStatus()
                TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it, null) }
            }
            // The order matters. Ready faces go to onMakeClicked and the checks below are skipped.
            // A special type stops at a toast. Test mode skips the unlock page. Only then does
            // shouldShowUnlockDialog choose between the unlock page and the portrait dialog.
            binding.flBtnMake.id, binding.ivBtnMake.id -> {
                // 标记点击制作
                viewModel.unlockInProgress = true
                viewModel.addClickMakeNum()
                TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it, null) }
                if (viewModel.isFaceFilesReady()) {
                    onMakeClicked()
                    return
                }
                if (viewModel.isSpecialType()) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    return
                }
                if (ChannelConfig.instance.isTestModeEnabled()) {
                    showAddPortraitDialog()
                } else if (viewModel.shouldShowUnlockDialog()) {
                    VipOrAdUnLockPageActivity.launchVipActivity(
                        requireActivity(),
                        viewModel.videoDetail!!,
                        TrackReporter.getTrackInfo(),
                        true
                    )
                } else {
                    showAddPortraitDialog()
                }
                TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it, null) }
            }
            // Toggles the adapter's edit mode, in which faces can be removed.
            binding.llFaceListManage.id -> {
                selectedAdapter.toggleEditMode()
            }
        }
    }

    /**
     * The bus subscription and the player are released together with the view, so no event reaches
     * a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        busSubscription?.dispose()
        binding.cvvVideo.release()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view?.id == R.id.iv_remove) {
            val localFaceBean = adapter?.getItem(position)
            if (localFaceBean is LocalFace) {
                viewModel.deleteLocalFace(localFaceBean)
            }
        }
    }

    /**
     * Position 0 is the add item and opens the upload dialog. Any other position becomes the
     * selection, and the adapter's selected item is copied into viewModel.localFace.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position == 0) {
            // 添加项
            showUploadPhotoDialog()
            TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it, null) }
        } else {
            // 切换选中项
            selectedAdapter.setSelectedPosition(position)
            viewModel.localFace = selectedAdapter.getSelectedItem()
        }
    }

    /**
     * The popup's button deletes the item at the position captured here. Returning true marks the
     * long press as handled.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, recyclerView: View?, position: Int): Boolean {
        AIFacePreviewRemoveImgDialog(
            requireContext(),
            View.OnClickListener { v -> onRemoveFaceClick(adapter, position, v) }
        ).showPopupWindow()
        return true
    }

    /**
     * The item is looked up again at the time of the tap, so the adapter's list at that moment
     * decides which face is deleted.
     */
    private fun onRemoveFaceClick(adapter: BaseQuickAdapter<*, *>?, position: Int, v: View) {
        val localFaceBean = adapter?.getItem(position)
        if (localFaceBean is LocalFace) {
            viewModel.deleteLocalFace(localFaceBean)
        }
    }

    /**
     * Back is consumed only when the VM actually shows its ad prompt.
     */
    override fun onBackPressed(): Boolean {
        return viewModel.tryShowAdPrompt()
    }

    /**
     * Turning autoPlay off means a play auth that arrives while paused prepares the video without
     * starting it. setCanPlay(false) blocks playback after the pause.
     */
    override fun onPause() {
        super.onPause()
        viewModel.autoPlayEnabled = false
        viewModel.videoDetail?.let {
            if (binding.cvvVideo.isPlaying) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    /**
     * Only the flag is restored here. Playback itself resumes through bus event 20002.
     */
    override fun onResume() {
        super.onResume()
        viewModel.autoPlayEnabled = true
    }

    /**
     * Prefers the GIF URL when one is set. Decoding asBitmap gives a single frame whose width and
     * height seed cropRange.
     */
    private fun loadCoverSize() {
        viewModel.videoDetail?.let { videoDetail ->
            val loadUrl =
                if (StringUtils2.isEmpty(videoDetail.coverGifUrl)) videoDetail.coverUrl else videoDetail.coverGifUrl
            Glide.with(requireContext())
                .asBitmap()
                .load(loadUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        viewModel.cropRange = Pair(resource.width, resource.height)
                    }
                })
        }
    }

    /**
     * Defaults to 1028, the face-list path. The final argument is true only for 1028, so the
     * dual-face codes 1032 and 1033 pass false. The picker opens only after permission is granted.
     */
    private fun selectMaterial(requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!requestPermissions()) {
                return@launch
            }
            viewModel.trackEffectEvent(StringDecoder.decode("", ""))
            SelectMaterialActivity.startForResult(
                requireActivity(),
                10,
                requestCode,
                requestCode == 1028
            )
        }
    }

    /**
     * 请求存诸权限
     * @return Boolean true：开启； false：未开启
     */
    private suspend fun requestPermissions(): Boolean = suspendCoroutine { cont ->
        PermissionHelper.request(
            requireActivity(),
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            { cont.resume(true) },
            { cont.resume(false) },
            true
        )
    }

    /**
     * 请求相机权限
     * @return Boolean true：开启； false：未开启
     */
    internal suspend fun requestCameraPermission(): Boolean = suspendCoroutine { cont ->
        PermissionHelper.request(
            requireActivity(),
            listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            { cont.resume(true) },
            { cont.resume(false) },
            true
        )
    }

    /**
     * Needs at least two covers; any beyond the second are ignored.
     */
    private fun showDualFaceExamples(covers: List<String>) {
        if (covers.size < 2) {
            return
        }

        ImageLoader.loadCircularWithBorder(
            requireContext(),
            covers[0],
            binding.ivDualFaceExample0,
            2f,
            Color.parseColor(StringDecoder.decode("", ""))
        )

        ImageLoader.loadCircularWithBorder(
            requireContext(),
            covers[1],
            binding.ivDualFaceExample1,
            2f,
            Color.parseColor(StringDecoder.decode("", ""))
        )
    }

    /**
     * Example: an emission of [A, B] fills the adapter with [add, A, B] and sets localFace to A.
     * An empty list clears the selection, hides the list and the manage button, calls
     * toggleEditMode(true) and returns before the dialog check.
     */
    private fun onFaceListChanged(localFaces: List<LocalFace>) {
        val dataList = mutableListOf<LocalFace>()

        if (localFaces.isEmpty()) {
            viewModel.localFace = null
            binding.nsvSelectedFaceContainer.visibility = View.INVISIBLE
            binding.llFaceListManage.visibility = View.GONE
            selectedAdapter.toggleEditMode(true)
            return
        } else {
            // 构造添加按钮item
            dataList.add(LocalFace(-1L, "", 0L))
            dataList.addAll(localFaces)
        }
        // 面部素材列表
        selectedAdapter.setNewData(dataList)
        // 默认选中首项
        viewModel.localFace = localFaces[0]

        binding.nsvSelectedFaceContainer.visibility = View.VISIBLE
        binding.llFaceListManage.visibility = View.VISIBLE

        // 已添加面部素材后，关闭弹窗并继续制作
        if (uploadPhotoDialog != null) {
            addPortraitDialog?.dismiss()
            uploadPhotoDialog?.dismiss()
            addPortraitDialog = null
            uploadPhotoDialog = null

            onMakeClicked()
        }
    }



    /**
     * Acts only on a true emission. The icon and the toast follow viewModel.collect, not the
     * emitted value. Every handled emission also posts code 10017 on the app bus.
     */
    private fun onCollectChanged(collected: Boolean) {
        if (collected) {
            binding.ivCollect.setImageResource(
                if (viewModel.collect) R.mipmap.ic_face_detail_collected
                else R.mipmap.ic_face_detail_uncollect
            )

            if (viewModel.collect) {
                ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                viewModel.trackEffectEvent(StringDecoder.decode("", ""))
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), requireContext())
            }
            AppEventBus.getDefault().post(EventMessage(10017))
        }
    }

    /**
     * The video id is asserted from the loaded detail. autoPlay follows the pause and resume flag,
     * so a response that arrives during onPause does not start playback.
     */
    private fun playVideoWithAuth(response: PlayResponse) {
        val aliyunPlayAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        aliyunPlayAuthBuilder.setVid(viewModel.videoDetail?.videoId!!)
        aliyunPlayAuthBuilder.setPlayAuth(response.playAuth)
        binding.cvvVideo.setAutoPlay(viewModel.autoPlayEnabled)
        binding.cvvVideo.playWithAuth(aliyunPlayAuthBuilder.build())
        TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it) }
    }

    /**
     * The dialog's confirm action leads to checkAdAndMake. isAdEnabled is not read.
     */
    private fun showRemainDialog(isAdEnabled: Boolean) {
        FaceDetailRemainDialog(requireActivity()) {
            checkAdAndMake()
        }.showPopupWindow()
    }

    /**
     * 检查广告
     */
    private fun checkAdAndMake() {
        // Goes ahead when the loader reports a reward, or when the holder never recorded a skip.
        // Example: skipped with no reward gives a toast and a reload. This is also called from
        // onAdClosed.
        if ((adLoader?.adInfo
                ?.isRewarded() == true) || !adStateHolder.isSkipped()
        ) {
            gotoMakingPage()
        } else {
            AppLogger.warn(TAG, StringDecoder.decode("", ""))
            val message = getString(R.string.ad_has_not_watch_finished_cannot_use)
            ToastHelper.show(message, requireContext())
            loadRewardAd()
        }
    }

    /**
     * isFromFaceDetail is true only when the dialog is opened from the portrait dialog. The album
     * choice uses the default 1028 request.
     */
    private fun showUploadPhotoDialog(isFromFaceDetail: Boolean = false) {
        viewModel.trackEffectEvent(StringDecoder.decode("", ""))
        // 上传肖像提示弹窗
        uploadPhotoDialog = FaceDetailUploadPhotoDialog(
            requireContext(),
            object : FaceDetailUploadPhotoDialog.UploadPhotoListener {
                override fun onCloseClicked() {
                    viewModel.trackEffectEvent(StringDecoder.decode("", ""))
                    uploadPhotoDialog = null
                }

                override fun onTakePhotoClicked() {
                    lifecycleScope.launch { takePhoto() }
                }

                override fun onSelectFromAlbumClicked() {
                    viewModel.trackEffectEvent(StringDecoder.decode("", ""))
                    selectMaterial()
                }
            },
            isFromFaceDetail
        )
        uploadPhotoDialog?.showPopupWindow()
    }

    /**
     * VIP, free use, an earlier ad unlock or test mode each skip the lock check. After that,
     * lockType 0 goes straight to making, and 1 always shows the ad. For 2 and 4,
     * watchedAdDirectly picks the ad, and otherwise they open the unlock page or VipActivity with
     * 1039. Any other lockType does nothing.
     */
    private fun onMakeClicked() {
        // 检查是否需要观看广告解锁
        if (UserSessionManager.isVip() ||
            viewModel.hasFreeUseMaterial() ||
            viewModel.adUnlockDone ||
            ChannelConfig.instance.isTestModeEnabled()
        ) {
            gotoMakingPage()
            return
        }

        when (viewModel.videoDetail?.lockType) {
            0 -> {
                gotoMakingPage()
            }
            4 -> {
                if (viewModel.videoDetail == null) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    return
                }

                if (viewModel.watchedAdDirectly) {
                    showAdLoadingDialogFor()
                } else {
                    // 跳转VIP页
                    VipActivity.launchWithVideoDetail(
                        requireActivity(),
                        viewModel.videoDetail!!,
                        1039,
                        "",
                        ""
                    )
                }
            }
            2 -> {
                if (viewModel.videoDetail == null) {
                    ToastHelper.show(StringDecoder.decode("", ""), requireContext())
                    return
                }

                if (viewModel.watchedAdDirectly) {
                    showAdLoadingDialogFor()
                } else {
                    VipOrAdUnLockPageActivity.launchVipActivity(
                        requireActivity(),
                        viewModel.videoDetail!!,
                        TrackReporter.getTrackInfo()
                    )
                }
            }
            1 -> {
                showAdLoadingDialogFor()
            }
        }
    }

    /**
     * When the ad is already loaded, it is shown from the dialog's finish callback. Otherwise
     * pendingAdShow is set so onAdLoaded shows it later. If the state is not LOADING, the ad is
     * reloaded, and the failure text is read before that reload.
     */
    private fun showAdLoadingDialogFor() {
        adLoader?.prepareShow()
        if (adStateHolder.getState() == AdState.LOADED) {
            showAdLoadingDialog(finished = true) {
                adLoader?.show(context as Activity)
            }
        } else {
            pendingAdShow = true
            showAdLoadingDialog()
            val message = if (adStateHolder.getState() == AdState.LOADING) {
                requireContext().getString(R.string.loading_plz_wait)
            } else {
                val failedMessage = requireContext().getString(R.string.ad_load_failed_reloading_plz_wait)
                loadRewardAd()
                failedMessage
            }
            ToastHelper.show(message, requireContext())
        }
    }

    /**
     * The outcome is handed to the dialog and the reference is cleared, so a second call does
     * nothing.
     */
    private fun dismissAdLoadingDialog(finished: Boolean) {
        adLoadingDialog?.finishLoading(finished)
        adLoadingDialog = null
    }

    /**
     * The state moves from PREPARING to LOADING before load is called. That way
     * showAdLoadingDialogFor sees LOADING during the load and only waits.
     */
    private fun loadRewardAd() {
        // 销毁原先的广告
        adLoader?.destroy()
        adStateHolder.setState(AdState.PREPARING)
        adLoader = AdController(
            context,
            AdRequest(AdProductIdConst.commonVideoAdId),
            AdContainer(),
            object : AdListener() {
                // The pending flag is cleared before show, so a later reload does not play the ad
                // again on its own.
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    if (pendingAdShow) {
                        pendingAdShow = false
                        dismissAdLoadingDialog(finished = true)
                        adLoader?.show(requireActivity())
                    }
                }

                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                    showAdCenterTip(false)
                }

                // Closes the dialog as unfinished and leaves the stored state as it is.
                override fun onAdError(error: AdError?) {
                    dismissAdLoadingDialog(finished = false)
                }

                // The failure toast is skipped on special channels.
                override fun onAdFailed(message: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                    dismissAdLoadingDialog(finished = false)
                    AppLogger.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    if (!ChannelConfig.instance.isSpecialChannel()) {
                        ToastUtils.showShort(StringDecoder.decode("", ""))
                    }
                }

                override fun onVideoFinished() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    showAdCenterTip(true)
                }

                override fun onAdShowFailed() {
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                    showAdCenterTip(true)

                }

                override fun onRewardEarned() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    showAdCenterTip(true)

                }

                // Closing the ad is what moves the flow on: checkAdAndMake decides whether to go
                // to making or reload.
                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                    checkAdAndMake()
                    showAdCenterTip(true)

                }

                // This flag is what checkAdAndMake reads when no reward is reported.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                }
            }
        )
        adStateHolder.setState(AdState.LOADING)
        adLoader?.load()
        AppLogger.warn(TAG, StringDecoder.decode("", ""))
    }

    private fun hideCoverImage() {
        binding.ivCover.visibility = View.GONE
    }

    /**
     * Any existing dialog is first finished as unsuccessful, so only one is held at a time. By
     * default it opens in loading state with a callback that does nothing.
     */
    fun showAdLoadingDialog(finished: Boolean = false, onFinish: () -> Unit = {}) {
        dismissAdLoadingDialog(false)
        adLoadingDialog = TemplateAdLoadingAnimationDialog(requireContext(), finished, onFinish)
        adLoadingDialog?.showPopupWindow()
    }

    /**
     * Hides the single-face list and wires the two slots to picker request codes 1032 and 1033.
     * The results come back through onActivityResult.
     */
    private fun showDualFaceContainer() {
        binding.rvSelectedMaterial.visibility = View.GONE
        binding.llFaceListManage.visibility = View.GONE
        binding.clDualFaceContainer.visibility = View.VISIBLE

        binding.ivDualFaceUser0.setOnClickListener { onDualFaceUser0Click(it) }

        binding.ivDualFaceUser1.setOnClickListener { onDualFaceUser1Click(it) }
    }

    private fun onDualFaceUser0Click(view: View) {
        selectMaterial(1032)
    }

    private fun onDualFaceUser1Click(view: View) {
        selectMaterial(1033)
    }

    /**
     * buildMakingInfoJson runs inside the coroutine. Example: watchedAdDirectly false with
     * adUnlockDone true makes the last flag true. adUnlockDone is reset after every attempt, even
     * when the JSON is empty, so one unlock covers one making attempt.
     */
    internal fun gotoMakingPage() {
        lifecycleScope.launch {
            val templateInfoPara = viewModel.buildMakingInfoJson()
            if (StringUtils2.isNotEmpty(templateInfoPara)) {
                TemplateMakingActivity.launchWithOptions(
                    requireActivity(),
                    templateInfoPara,
                    viewModel.isSupportedTemplate(),
                    viewModel.watchedAdDirectly,
                    !viewModel.watchedAdDirectly && viewModel.adUnlockDone
                )
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), requireContext())
            }
            viewModel.adUnlockDone = false
            TrackReporter.getTrackInfo()?.let { TrackReporter.track(StringDecoder.decode("", ""), it, null) }
        }
    }

    /**
     * The reference is kept so onFaceListChanged can close this dialog. Add opens the upload
     * dialog with isFromFaceDetail set to true.
     */
    internal fun showAddPortraitDialog() {
        viewModel.trackEffectEvent(StringDecoder.decode("", ""))
        addPortraitDialog = FaceDetailAddPortraitDialog(requireContext(), object : FaceDetailAddPortraitDialog.Listener {
            override fun onClose() {
                viewModel.trackEffectEvent(StringDecoder.decode("", ""))
                addPortraitDialog = null
            }

            override fun onAdd() {
                viewModel.trackEffectEvent(StringDecoder.decode("", ""))
                // 上传肖像提示弹窗
                showUploadPhotoDialog(true)
            }
        })
        addPortraitDialog?.showPopupWindow()
    }

    /**
     * 播放器事件
     */
    private fun onPlayerEvent(eventMessage: EventMessage<*>) {
        // 20001 pauses and blocks playback only once the detail has loaded. 20002 resumes only
        // when its data is a String equal to this templateId, so events for other templates leave
        // this player alone.
        when {
            eventMessage.code == 20001 && viewModel.videoDetail != null -> {
                binding.cvvVideo.pause()
                binding.cvvVideo.setCanPlay(false)
            }
            eventMessage.code == 20002 -> {
                if (eventMessage.data != null && eventMessage.data is String && eventMessage.data == viewModel.templateId) {
                    binding.cvvVideo.play()
                    binding.cvvVideo.setCanPlay(true)
                }
            }
        }
    }

    companion object {
        val TAG = StringDecoder.decode("", "")

        /**
         * The keys written here must match the ones read in initView and onVisibleRefresh.
         * categoryName may be null.
         */
        fun newInstance(categoryName: String?, templateId: String): FaceDetailFragment {
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), templateId)
            bundle.putString(StringDecoder.decode("", ""), categoryName)
            val fragment = FaceDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
