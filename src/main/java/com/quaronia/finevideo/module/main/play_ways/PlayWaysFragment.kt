/*
 * Builds the home "play ways" tab: a banner carousel, a grid of feature icons, a VIP upgrade entry
 * and a native ad slot. initView configures the views and observes the view model's home data.
 * Each home response fills the banner and icon lists, reloads the ad and ends the pull-to-refresh.
 * Banner clicks are routed by redirectType: some open detail or category activities, some post a
 * redirect event on the app event bus with code 10034, and type 10 decodes a JSON action. Icon
 * clicks and type-10 banners both go through handleRedirect, which maps an action type to a page
 * or a bus event and reports a click.
 */
package com.quaronia.finevideo.module.main.play_ways
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWaysBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysBannerAdapter
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysOptionAdapter
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.play_ways.vm.PlayWaysVM
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.ChannelConfig
import unnamed.EventMessage2
import unnamed.RedirectEvent
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.AppEventBus as EventBus

class PlayWaysFragment : BaseVBFragment<FragmentPlayWaysBinding, PlayWaysVM>(),
    View.OnClickListener, PlayWaysOptionAdapter.OnOptionClickListener,
    PlayWaysBannerAdapter.OnBannerClickListener {

    /**
     * Holds the ad controller made by the latest loadAd call; each home response replaces it, and
     * onDestroy destroys whichever one is current.
     */
    private var adManager: AdController? = null

    /**
     * Lazily created with this fragment as its click listener, so banner taps arrive in
     * onBannerClick.
     */
    private val bannerAdapter by lazy {
        PlayWaysBannerAdapter(this)
    }

    /**
     * Starts with an empty list; icons appear only after a home response brings a non-empty
     * faceIconList.
     */
    private val optionAdapter by lazy {
        PlayWaysOptionAdapter(ArrayList(), this)
    }

    companion object {
        /**
         * Attaches an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): PlayWaysFragment {
            val args = Bundle()
            val fragment = PlayWaysFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPlayWaysBinding {
        // Inflates without a parent container, so the binding root is not attached here.
        return FragmentPlayWaysBinding.inflate(inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The carousel is tied to the fragment lifecycle before start() so auto-scrolling can
        // follow the lifecycle; the indicator uses 4dp-by-10dp sliders, 4dp high, 32dp from the
        // bottom.
        binding.bvpPlayWaysBanner.apply {
            setLifecycleRegistry(this@PlayWaysFragment.lifecycle)
            setIndicatorSliderWidth(SizeUtils.dp2px(4f), SizeUtils.dp2px(10f))
            setIndicatorHeight(SizeUtils.dp2px(4f))
            setIndicatorMargin(0, 0, 0, SizeUtils.dp2px(32f))
            setIndicatorGravity(0)
            setAdapter(bannerAdapter)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Checks the position against the current data size before indexing, since a
                    // page can be selected while the data is empty or being replaced.
                    binding.bvpPlayWaysBanner.data.apply {
                        if (position >= 0 && position < this.size) {
                            this[position].apply {
                                // Only Banner items produce an exposure report; other item types
                                // in the carousel data are skipped.
                                if (this is Banner) {
                                    reportBannerTrack(this.adName)
                                }
                            }
                        }
                    }
                }
            })
            start()
        }
        binding.rvPlayWaysOptions.adapter = optionAdapter
        // Gives every icon a 13dp gap on its right and top edges; left and bottom stay at zero.
        binding.rvPlayWaysOptions.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = SizeUtils.dp2px(13f)
                outRect.top = SizeUtils.dp2px(13f)
            }
        })
        binding.lavUpdateVip.apply {
            setOnClickListener(this@PlayWaysFragment)
            setVisibility(if (UserSessionManager.isVip()) View.GONE else View.VISIBLE)
        }
        // Opening the profile page goes through openMine, which also reports the click to Sensors.
        binding.ivBtnMine.setOnClickListener {
            openMine(it)
        }

        // 初始化刷新控件
        binding.refreshLayout.setEnableRefresh(true)
        // Only pull-to-refresh is wanted; load-more stays off because the home data is one page.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        // Every home response, including a refresh result, goes to onHomeResponse, observed with
        // this fragment as lifecycle owner.
        viewModel.getHomeInfoLiveData().observe(this) {
            onHomeResponse(it)
        }
        selectMainTab()
        // New users get a VIP entry that follows the live VIP state; for everyone else the entry
        // stays hidden whatever their VIP state.
        if (UserSessionManager.isNewUser()) {
            UserSessionManager.getVipLiveData().observe(this) {
                updateVipEntry(it)
            }
        } else {
            binding.lavUpdateVip.setVisibility(View.GONE)
        }

        TrackReporter.trackPageView(StringDecoder.decode("", ""))

    }

    private fun selectMainTab() {
        // Tells the activity-scoped MainVM that tab 4 has been shown, so the state is shared with
        // the host activity rather than kept in this fragment.
        getActivityViewModel(MainVM::class.java).markTabShown(4)
    }

    private fun onRefresh(it: RefreshEvent) {
        // The refresh event is ignored; a refresh just asks the view model for home info again,
        // and the result returns through the observer set in initView.
        viewModel.getHomeInfo()
    }

    /**
     * A null response or an empty list leaves the current banners and icons in place, so a failed
     * refresh keeps the old content. The ad reload and finishRefresh run for every response, null
     * included, which ends the refresh spinner.
     */
    private fun onHomeResponse(it: HomeResponse?) {
        it?.bannerList?.apply {
            if (this.isNotEmpty()) {
                binding.bvpPlayWaysBanner.refreshData(this)
            }
        }
        it?.faceIconList?.apply {
            if (this.isNotEmpty()) {
                optionAdapter.setNewData(this)
            }
        }
        loadAd()
        binding.refreshLayout.finishRefresh()
    }

    /**
     * Cancels the upgrade animation when hiding, so a hidden entry does not keep animating;
     * becoming non-VIP only shows it again.
     */
    private fun updateVipEntry(vip: Boolean) {
        binding.lavUpdateVip.apply {
            if (vip) {
                cancelAnimation()
                setVisibility(View.GONE)
            } else {
                setVisibility(View.VISIBLE)
            }
        }
    }

    private fun loadAd() {
        // Builds a new controller on each call, bound to flAdContainer and the play-way flow ad
        // id; prepareShow is called before load.
        val adContainer = AdContainer()
        adContainer.setContainer(binding.flAdContainer)
        adManager = AdController(
            requireContext(),
            AdRequest(AdProductIdConst.playWayFlowAdId),
            adContainer,
            object : AdListener() {

                // Clears any views left from an earlier ad before the controller renders into the
                // container with the host activity.
                override fun onAdLoaded() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.setVisibility(View.VISIBLE)
                    adManager?.show(requireActivity())
                }

                // Both failure paths report the error and hide the container, so no empty slot
                // stays on screen.
                override fun onAdFailed(error: String?) {
                    trackEvent(StringDecoder.decode("", ""), error)
                    binding.flAdContainer.setVisibility(View.GONE)
                }

                override fun onAdError(error: AdError?) {
                    // The reported message joins the error code and the error message; a null
                    // error leaves both as the text "null".
                    trackEvent(
                        StringDecoder.decode(
                            "",
                            ""
                        ), "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
                    )
                    binding.flAdContainer.setVisibility(View.GONE)
                }

                // Closing the ad clears and hides the container; a later home response loads a
                // fresh ad.
                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.setVisibility(View.GONE)
                }
            })
        adManager?.prepareShow()
        adManager?.load()
    }

    /**
     * Template type and template come from the shared track info and are null when there is none;
     * the ad id is always the play-way flow ad id.
     */
    fun trackEvent(event: String, message: String? = null) {
        TrackReporter.trackAdEvent(
            event,
            TrackReporter.getTrackInfo()?.templateType,
            TrackReporter.getTrackInfo()?.template,
            AdProductIdConst.playWayFlowAdId,
            message
        )
    }

    override fun onBannerClick(banner: Banner) {
        // Banners with no redirect URL ignore the tap before any redirect type is checked.
        if (StringUtils2.isEmpty(banner.redirectUrl)) {
            return
        }
        when (banner.redirectType) {
            1 -> {
                // A URL the view model cannot parse ends the tap. With a classifyId the event
                // carries position -1, otherwise position 0; category is fixed at 2.
                val info = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                val classifyId = info.classifyId
                val hasClassifyId = !classifyId.isNullOrEmpty()
                val position = if (hasClassifyId) -1 else 0
                EventBus.getInstance()
                    .post(
                        EventMessage2<RedirectEvent>(
                            10034,
                            RedirectEvent(
                                category = 2,
                                position = position,
                                id = info.classifyId
                            )
                        )
                    )
            }

            2 -> {
                val redirectInfo = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                // Gives up only when templateId and classifyId are both empty and templateType is
                // null or not positive; any one of them lets the tap continue.
                if (StringUtils2.isEmpty(
                        redirectInfo.templateId
                    ) && StringUtils2.isEmpty(redirectInfo.classifyId) && (redirectInfo.templateType
                        ?: 0) <= 0
                ) {
                    return
                }
                when (redirectInfo.templateType) {
                    2 -> {
                        // The elvis return inside apply leaves onBannerClick itself, so a null
                        // templateId launches no face detail page at all.
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            "${StringDecoder.decode("", "")}${banner.adName}",
                            ArrayList<String>().apply { this.add(redirectInfo.templateId ?: return) }
                        )
                    }

                    3 -> {
                        ImageMattingDetailActivity.startWithExtras(
                            requireActivity(),
                            "${StringDecoder.decode("", "")}${banner.adName}${StringDecoder.decode("", "")}",
                            redirectInfo.templateId
                        )
                    }

                    else -> {
                        // Any template type other than 2 or 3, null included, opens the video
                        // detail page with a one-item template list whose name is blank.
                        val template = VideoTemplateItem()
                        template.templateId = redirectInfo.templateId
                        template.templateName = ""
                        val intent = Intent()
                        val templates = ArrayList<VideoTemplateItem>()
                        templates.add(template)
                        intent.putExtra(StringDecoder.decode("", ""), templates)
                        intent.putExtra(
                            StringDecoder.decode("", ""),
                            "${StringDecoder.decode("", "")}${banner.adName}"
                        )
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        // If the host activity is gone the intent is dropped and nothing starts.
                        getHostActivity()?.apply {
                            intent.setClass(this, VideoDetailActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            }

            // Passes the raw redirect URL to the category page as is; this is the only banner type
            // that also reports an option click.
            4 -> {
                val intent = Intent()
                intent.putExtra(
                    StringDecoder.decode("", ""),
                    banner.redirectUrl
                )
                intent.putExtra(
                    StringDecoder.decode("", ""), true
                )
                getHostActivity()?.apply {
                    intent.setClass(this, VideoCategoryActivity::class.java)
                    startActivity(intent)
                }
                reportOptionTrack(banner.adName)
            }

            10 -> {
                // Here redirectUrl holds JSON: the action type comes from an int field, and a
                // non-empty string field overrides the banner id. Bad JSON or a missing key
                // throws, and the tap is ignored.
                var parsedActionType: Int
                var parsedId = banner.id
                try {
                    val json = JSONObject(banner.redirectUrl)
                    parsedActionType = json.getInt(StringDecoder.decode("", ""))
                    val inner = json.getString(StringDecoder.decode("", ""))
                    if (StringUtils2.isNotEmpty(inner)) {
                        parsedId = inner
                    }
                } catch (_: Exception) {
                    return
                }
                // The classify lookup inside handleRedirect uses redirectJson, not the redirectUrl
                // parsed above.
                handleRedirect(
                    actionType = parsedActionType,
                    lockType = banner.lockType,
                    aiEffectId = parsedId,
                    rawRedirectUrl = banner.redirectJson
                )
            }

            12 -> {
                // Works like type 1, except the category comes from the parsed tabid and falls
                // back to 2 when it is null.
                val info = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                val classifyId = info.classifyId
                val hasClassifyId = !classifyId.isNullOrEmpty()
                val position = if (hasClassifyId) -1 else 0
                EventBus.getInstance()
                    .post(
                        EventMessage2<RedirectEvent>(
                            10034,
                            RedirectEvent(
                                category = info.tabid ?: 2,
                                position = position,
                                id = info.classifyId
                            )
                        )
                    )
            }

            else -> {}
        }
    }

    /**
     * Called from the page-change callback, so each time a banner becomes the current page it is
     * reported again.
     */
    private fun reportBannerTrack(name: String?) {
        TrackReporter.trackExposure(StringDecoder.decode("", "") + name)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only the VIP entry has a case; any other view id does nothing here.
        when (v?.id) {
            R.id.lav_update_vip -> {
                // After opening the VIP page with source code 1009, the template event is sent
                // only when track info exists, while the option click is always reported.
                VipActivity.startVipActivity(requireActivity(), null, 1009, tag2 = StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.apply {
                    TrackReporter.trackWithTemplate(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        this)
                }
                reportOptionTrack(StringDecoder.decode("", ""))
            }
        }
        // Runs for every click, handled or not, so Sensors auto-tracking sees each tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the current controller is released here; the binding-held container is cleared by
        // the ad callbacks, not here.
        adManager?.destroy()
    }

    /**
     * Icons reuse the banner action routing, passing their own action type, lock type, id and
     * redirect JSON.
     */
    override fun onOptionClick(faceIcon: FaceIcon) {
        handleRedirect(
            actionType = faceIcon.actionType,
            lockType = faceIcon.lockType,
            aiEffectId = faceIcon.id,
            rawRedirectUrl = faceIcon.redirectJson
        )
    }

    @SensorsDataInstrumented
    fun openMine(view: View) {
        // The click is reported to Sensors even when there is no host activity and nothing opens.
        val intent = Intent()
        getHostActivity()?.let {
            intent.setClass(it, MineActivity::class.java)
            it.startActivity(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun reportOptionTrack(name: String?) {
        TrackReporter.trackClick(StringDecoder.decode("", "") + name)
    }

    /**
     * 根据 actionType 跳转到对应的功能页或分类，并上报点击。
     *
     * @param lockType 锁类型，actionType 为 1/2/4 时透传给 AI 预览页
     * @param rawRedirectUrl banner/icon 原始 redirectJson，用于解析分类 id
     */
    private fun handleRedirect(
        actionType: Int,
        lockType: Int,
        aiEffectId: String? = null,
        rawRedirectUrl: String? = null
    ) {
        // Action types not listed below fall through to the empty else and do nothing, without a
        // report.
        when (actionType) {
            // Action types 1, 2 and 4 go straight to the preview page with the lock type; the
            // report text comes from the action type.
            1, 2, 4 -> {
                AIEffectPreviewActivity.launchWithTypes(requireContext(), actionType, lockType)
                reportOptionTrack(AIEffectCommonViewModel.getActionText(actionType))
            }

            3, 6, 10 -> {
                // For action 10 the id comes from the redirect JSON and the event uses position 2;
                // for 3 and 6 the given id is used with position 3.
                val targetGalleryId = if (actionType == 10) {
                    viewModel.extractRedirectUrl(rawRedirectUrl)
                } else {
                    aiEffectId
                }
                val targetPosition = if (actionType == 10) {
                    2
                } else {
                    3
                }
                EventBus.getInstance().post(
                    EventMessage2(
                        10034,
                        RedirectEvent(
                            category = 2,
                            position = targetPosition,
                            id = targetGalleryId
                        )
                    )
                )
                val actionText = AIEffectCommonViewModel.getActionText(actionType)
                // Only action 10 swaps the action text for one of two fixed labels, chosen by
                // whether redirect JSON was given.
                val reportText = when (actionType) {
                    10 -> {
                        if (StringUtils2.isNotEmpty(rawRedirectUrl)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                    }

                    else -> actionText
                }
                reportOptionTrack(reportText)
            }

            5 -> {
                val redirectGalleryId = viewModel.extractRedirectUrl(rawRedirectUrl)
                // Prefers the id extracted from the redirect JSON; when that is empty, say for a
                // null rawRedirectUrl, it falls back to aiEffectId, which may itself be null.
                val targetGalleryId = if (StringUtils2.isNotEmpty(redirectGalleryId)) redirectGalleryId else aiEffectId
                EventBus.getInstance().post(
                    EventMessage2(
                        10034,
                        RedirectEvent(
                            category = 2,
                            position = 1,
                            id = targetGalleryId
                        )
                    )
                )
                reportOptionTrack(AIEffectCommonViewModel.getActionText(actionType))
            }

            7 -> {
                AIEffectHairStyleGuideActivity.start(requireActivity())
                reportOptionTrack(StringDecoder.decode("", ""))
            }

            8 -> {
                // The channel config picks the path: premium channels open the preview page with
                // action type 2, other channels post the same position-1 redirect as action 5 with
                // a different report label.
                if (ChannelConfig.instance.isPremiumChannel()) {
                    val resultSize = if (!ChannelConfig.instance.isPremiumChannel()) {
                        2
                    } else {
                        0
                    }
                    AIEffectPreviewActivity.launchWithTypes(requireContext(), 2, resultSize)
                    reportOptionTrack(StringDecoder.decode("", ""))
                } else {
                    val redirectGalleryId = viewModel.extractRedirectUrl(rawRedirectUrl)
                    val targetGalleryId = if (StringUtils2.isNotEmpty(redirectGalleryId)) redirectGalleryId else aiEffectId
                    EventBus.getInstance().post(
                        EventMessage2(
                            10034,
                            RedirectEvent(
                                category = 2,
                                position = 1,
                                id = targetGalleryId
                            )
                        )
                    )
                    reportOptionTrack(StringDecoder.decode("", ""))
                }
            }

            11 -> {
                // Unlike the other cases, a null aiEffectId becomes an empty string here, so the
                // baby prediction page always gets a non-null id.
                val fallbackId = aiEffectId ?: ""
                val redirectGalleryId = viewModel.extractRedirectUrl(rawRedirectUrl)
                BabyPredictDetailActivity.start(
                    requireContext(), if (StringUtils2.isNotEmpty(redirectGalleryId)) redirectGalleryId else fallbackId)
                reportOptionTrack(StringDecoder.decode("", ""))
            }

            12 -> {
                // Posts category 14 with position 0 and no id, so no id lookup takes place.
                EventBus.getInstance().post(
                    EventMessage2(
                        10034,
                        RedirectEvent(
                            category = 14,
                            position = 0,
                            id = null
                        )
                    )
                )
                reportOptionTrack(StringDecoder.decode("", ""))
            }

            14 -> {
                val redirectGalleryId = viewModel.extractRedirectUrl(rawRedirectUrl)
                // Same id choice as action 5, but the event carries position 3.
                val targetGalleryId = if (StringUtils2.isNotEmpty(redirectGalleryId)) redirectGalleryId else aiEffectId
                EventBus.getInstance().post(
                    EventMessage2(
                        10034,
                        RedirectEvent(
                            category = 2,
                            position = 3,
                            id = targetGalleryId
                        )
                    )
                )
                reportOptionTrack(StringDecoder.decode("", ""))
            }

            else -> {}
        }
    }

}
