/*
 * Builds the special-effects home screen: a collapsing header with a sign-in entry and a
 * horizontal banner list, over a ViewPager with one video page and, outside the premium channel,
 * photo and play-way pages. A banner click is routed by redirectType and actionType either to a
 * detail, preview or category activity, or to a RedirectEvent posted on the app event bus with
 * code 10034. A tab selection moves the pager, stores the tab in the view model, swaps the banner
 * list and restyles the tab views. A bus subscription stops the pull-to-refresh spinner on code
 * 20019 and answers a guide request on code 20021 at most once. initView must wire the observers,
 * the pager and then the tabs before fetchAllTabListInfo loads data.
 */
package com.quaronia.finevideo.module.main.specialeffects
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectContainerBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import io.reactivex.disposables.Disposable
import unnamed.ThreadSwitchTransformer
import unnamed.DownloadCache
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.RedirectEvent
import unnamed.SignRepository
import unnamed.DensityUtils
import unnamed.ChannelConfig
import unnamed.StringUtils2 as StringUtils
import unnamed.EventMessage2 as EventMessage
import unnamed.AppEventBus as EventBus
import unnamed.DensityUtils as ScreenUtils

class SpecialEffectContainerFragment : BaseVBFragment<FragmentSpecialEffectContainerBinding, SpecialEffectContainerVM>(),
    SpecialEffectsTopicAdapter.TopicClickListener {
    /**
     * Lazy, so the adapter is built on first use in setupTopicList; it starts empty and gets rows
     * only through setNewData in the topBannerConfigs observer, with this fragment as its click
     * listener.
     */
    private val topicAdapter: SpecialEffectsTopicAdapter by lazy {
        SpecialEffectsTopicAdapter(arrayListOf(), this)
    }

    /**
     * Assigned in setupViewPager; any read before initView reaches that call throws.
     */
    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Keeps the bus subscription made in initView so onDestroy can dispose it.
     */
    private var eventDisposable: Disposable? = null

    /**
     * Page order is fixed: video at index 0, then photo at 1 and play-way at 2 only off the
     * premium channel, so on that channel the pager and the tab row hold a single page. Each page
     * gets the shared view model plus its own slice of the response.
     */
    private fun setupViewPager() {
        // With at most three pages, a limit of 2 keeps every page alive once it is built,
        // whichever tab is shown.
        binding.vpContainer.offscreenPageLimit = 2
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        pagerAdapter.addFragment(
            VideoShowFragment.newInstance(viewModel, viewModel.specialEffectsResponse),
            StringDecoder.decode("", "")
        )
        if (!ChannelConfig.instance.isPremiumChannel()) {
            pagerAdapter.addFragment(
                PhotoShowFragment.newInstance(viewModel, viewModel.photoStudioTabs),
                StringDecoder.decode("", "")
            )
            pagerAdapter.addFragment(
                PlayWayShowFragment.create(viewModel, viewModel.faceIcons),
                StringDecoder.decode("", "")
            )
        }
        // The adapter is attached only after every page is added; setupTabLayout later builds one
        // tab per page from this adapter's titles, so it has to run after this method.
        binding.vpContainer.adapter = pagerAdapter
    }

    /**
     * Empty redirectUrl, a null parseRedirect result and unlisted redirectType values all end the
     * click with no action and no tracking.
     */
    override fun onTopicClick(item: SpecialEffectTopBannerConfig) {
        if (StringUtils.isEmpty(item.redirectUrl)) {
            return
        }
        when(item.redirectType) {
            1 -> {
                // Posts RedirectEvent(2, 0, classifyId) when classifyId is null or empty,
                // otherwise RedirectEvent(2, -1, classifyId).
                val redirectInfo = viewModel.parseRedirect(item.redirectUrl)
                    ?: return
                val mRedirectEvent =
                    RedirectEvent(2, if (redirectInfo.classifyId.isNullOrEmpty()) 0 else -1, redirectInfo.classifyId)
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
            }
            2 -> {
                //模板
                val redirectInfo = viewModel.parseRedirect(item.redirectUrl)
                    ?: return
                // 模板ID和分类ID都为空时，只有模板类型有效才继续
                if (StringUtils.isEmpty(redirectInfo.templateId) &&
                    StringUtils.isEmpty(redirectInfo.classifyId)) {
                    // Reached only when templateId and classifyId are both empty; a null
                    // templateType counts as 0 and stops here, while e.g. templateType 3 goes on
                    // with an empty templateId.
                    if ((redirectInfo.templateType ?: 0) <= 0){
                        return
                    }
                }
                // templateType 2 and 3 pick dedicated detail screens; any other value, null
                // included, goes to the video detail screen.
                when (redirectInfo.templateType) {
                    2 -> {
                        // The elvis inside the list argument returns from onTopicClick when
                        // templateId is null, so no screen starts.
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            StringDecoder.decode("", "") + item.adName,
                            arrayListOf(redirectInfo.templateId ?: return)
                        )
                    }
                    3 -> {
                        ImageMattingDetailActivity.startWithExtras(
                            requireActivity(),
                            StringDecoder.decode("", "") + item.adName + StringDecoder.decode("", ""),
                            redirectInfo.templateId
                        )
                    }
                    else -> {
                        // Only the id is known from the redirect, so the single template item
                        // carries an empty name.
                        val templateItem = VideoTemplateItem()
                        templateItem.templateId = redirectInfo.templateId
                        templateItem.templateName = ""
                        val templateItems = arrayListOf(templateItem)
                        // The extras go onto a fresh Intent that gets its target class only once a
                        // host activity exists.
                        val intent = Intent()
                        intent.putExtra(StringDecoder.decode("", ""), templateItems)
                        intent.putExtra(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")  + item.adName)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        // When getHostActivity yields null the built intent is dropped and nothing
                        // starts.
                        getHostActivity()?.run {
                            intent.setClass(this, VideoDetailActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            }
            // Passes the raw redirectUrl, not a parsed field, with a true flag, then tracks the
            // banner's adName.
            4 -> {
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), item.redirectUrl)
                intent.putExtra(StringDecoder.decode("", ""), true)
                getHostActivity()?.run {
                    intent.setClass(this, VideoCategoryActivity::class.java)
                    startActivity(intent)
                }
                trackEvent(item.adName)
            }
            // A null actionType stops the click; a null classifyId is passed on as an empty
            // string.
            10 -> {
                val redirectInfo = viewModel.parseRedirect(item.redirectUrl)
                    ?: return
                val actionType = redirectInfo.actionType
                if (actionType == null) {
                    return
                }
                openTemplateByAction(actionType.toInt(), lockType = item.lockType, classifyId = redirectInfo.classifyId.orEmpty())
            }
            // Same as type 1 except the first argument comes from tabid, falling back to 2 when
            // absent.
            12 -> {
                val redirectInfo = viewModel
                    .parseRedirect(item.redirectUrl) ?: return
                val mRedirectEvent =
                    RedirectEvent(
                        redirectInfo.tabid ?: 2,
                        if (redirectInfo.classifyId.isNullOrEmpty()) 0 else -1,
                        redirectInfo.classifyId
                    )
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
            }
            else -> {

            }
        }
    }

    /**
     * Maps pager index to banner list id: 0→1, 1→2, 2→3, anything else →1; e.g. selecting index 1
     * stores currentTab 1 and loads banner list 2.
     */
    private fun switchPage(position: Int) {
        binding.vpContainer.currentItem = position
        //tab 页面使用
        viewModel.currentTab = position
        //代表是哪个tab
        val burryPoint = when (position) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }
        viewModel.switchTopBannerConfigList(burryPoint)
    }

    /**
     * Order matters: the observers exist before data is fetched, and the pager is filled before
     * the tab layout reads it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the collapsed toolbar at status bar height plus 5dp so its content stays below the
        // status bar.
        binding.collapsingToolbarLayout.minimumHeight = ScreenUtils.statusBarHeight() + ScreenUtils.dp2px(5f)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        // The spinner started here is stopped only when event code 20019 reaches the bus
        // subscriber below.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.updateTabState()
        }
        // Only hides the entry; the click listener is still attached and opens the dialog only
        // when getSignConfig is non-null.
        if (!SignRepository.isSignAvailable()) {
            binding.lavEntranceSign.visibility = View.GONE
        }
        binding.lavEntranceSign.setOnClickListener {
            SignRepository.getSignConfig()?.let {
                SignDialog(requireActivity(), StringDecoder.decode("", ""), it).show()
            }
        }
        observeMainState()
        setupTopicList()
        setupViewPager()
        // No tab listener exists yet when setupTabLayout selects the first tab, so switchPage is
        // never called for page 0; this call loads its banner list (id 1) directly.
        viewModel.switchTopBannerConfigList(1)
        setupTabLayout()
        //观察ViewPage index变化，切换到另外的page
        viewModel.redirectEvents.observe(this) {
            when (it.position) {
                1 -> {
                    binding.tabLayoutParent.selectTab(binding.tabLayoutParent.getTabAt(0))
                }
                2 -> {
                    binding.tabLayoutParent.selectTab(binding.tabLayoutParent.getTabAt(1))
                }
                3 -> {
                    binding.tabLayoutParent.selectTab(binding.tabLayoutParent.getTabAt(2))
                }
            }
        }
        eventDisposable = EventBus.getBus()
            .toObservable(EventMessage::class.java)
            .compose(ThreadSwitchTransformer())
            .subscribe {
                // Every EventMessage on the bus reaches this handler; only codes 20019 and 20021
                // do anything.
                if (it.code == 20019) {
                    binding.refreshLayout.finishRefresh()
                }else if (it.code == 20021 &&
                    it.data == null) {
                    // A 20021 with null data is a request; the reply posted below carries guide
                    // data, so this same subscriber skips its own reply. The reply needs a
                    // non-empty banner list and the stored flag still false.
                    viewModel.topBannerConfigs.value?.run {
                        if (isNotEmpty() && !DownloadCache.getBoolean(
                                StringDecoder.decode("", ""),
                                false
                            )) {
                            // The four dp sizes are converted to pixels here; the picture URL is
                            // the first banner's, or empty.
                            val guideData = SpecialEffectGuidePosition(ScreenUtils.dp2px(16f),
                                ScreenUtils.dp2px(96f),
                                ScreenUtils.dp2px(160f),
                                ScreenUtils.dp2px(92f),
                                viewModel.topBannerConfigs.value?.firstOrNull()?.picUrl.orEmpty())
                            // The guide is offered only when the first banner's redirectUrl
                            // matches the decoded value; the flag is stored after posting, so
                            // later requests get no reply.
                            if (viewModel.topBannerConfigs.value?.firstOrNull()?.redirectUrl ==
                                StringDecoder.decode("", "")) {
                                // 发出引导位置，只提示一次
                                EventBus.getBus().post(EventMessage(20021, guideData))
                                DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
                            }
                        }
                    }
                }
            }
        // Runs last so the first emissions reach the observers registered above.
        viewModel.fetchAllTabListInfo()
    }

    /**
     * Pauses the sign entry's animation while the fragment is paused.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        binding.lavEntranceSign.pauseAnimation()
    }

    /**
     * Actions 1, 2 and 4 launch the preview with the same action and the banner's lockType; 5
     * posts RedirectEvent(2, 1, classifyId); 7, 11 and 12 open fixed targets. Values not listed
     * here do nothing and track nothing.
     */
    private fun openTemplateByAction(actionType: Int, lockType: Int, classifyId: String) {
        when (actionType) {
            1,2,4 -> {
                AIEffectPreviewActivity.launchWithTypes(requireContext(), actionType, lockType)
                trackEvent(AIEffectCommonViewModel.getActionText(actionType))
            }
            5 -> {
                val mRedirectEvent =
                    RedirectEvent(2, 1, classifyId)
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
                trackEvent(AIEffectCommonViewModel.getActionText(actionType))
            }
            8 -> {
                // On the premium channel the preview starts with action 2; while isPremiumChannel
                // stays true the inner check yields lockType 0. Other channels post
                // RedirectEvent(2, 1, classifyId) instead.
                if (ChannelConfig.instance.isPremiumChannel()) {
                    AIEffectPreviewActivity.launchWithTypes(requireContext(), 2, if(!ChannelConfig.instance.isPremiumChannel()) 2 else 0)
                    trackEvent(StringDecoder.decode("", ""))
                } else {
                    val mRedirectEvent =
                        RedirectEvent(2, 1, classifyId)
                    EventBus.getBus().post(
                        EventMessage(
                            10034,
                            mRedirectEvent
                        )
                    )
                    trackEvent(StringDecoder.decode("", ""))
                }
            }
            3,6,10 -> {
                // e.g. actionType 10 posts RedirectEvent(2, 2, classifyId), while 3 or 6 posts
                // RedirectEvent(2, 3, classifyId).
                val tab = if (actionType == 10) 2 else 3
                val mRedirectEvent =
                    RedirectEvent(2, tab, classifyId)
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
                var actionText = AIEffectCommonViewModel.getActionText(actionType)
                // For action 10 the tracked label replaces the common action text, with a
                // different label when classifyId is not empty.
                if (actionType == 10) {
                    actionText  = StringDecoder.decode("", "")
                    if (StringUtils.isNotEmpty(classifyId)){
                        actionText  = StringDecoder.decode("", "")
                    }
                }
                trackEvent(actionText)
            }
            14 -> {
                // Same event as actions 3 and 6, but with a fixed tracking label.
                val mRedirectEvent =
                    RedirectEvent(2, 3, classifyId)
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
                trackEvent(StringDecoder.decode("", ""))
            }
            7 -> {
                AIEffectHairStyleGuideActivity.start(requireActivity())
                trackEvent(StringDecoder.decode("", ""))
            }
            11 -> {
                BabyPredictDetailActivity.start(requireContext(), classifyId)
                trackEvent(StringDecoder.decode("", ""))
            }
            12 -> {
                // The only branch whose event does not start with 2 and that carries no
                // classifyId.
                val mRedirectEvent =
                    RedirectEvent(14, 0, null)
                EventBus.getBus().post(
                    EventMessage(
                        10034,
                        mRedirectEvent
                    )
                )
                trackEvent(StringDecoder.decode("", ""))
            }
        }
    }
    /**
     * setupWithViewPager makes one tab per page from the adapter titles; clearing listeners
     * afterwards also drops the one TabLayout adds to move the pager, which is why switchPage sets
     * currentItem itself.
     */
    private fun setupTabLayout() {
        binding.tabLayoutParent.setupWithViewPager(binding.vpContainer)
        binding.tabLayoutParent.clearOnTabSelectedListeners()
        //重新绘制tab,增加样式
        for (i in 0 until binding.tabLayoutParent.tabCount) {
            val tab = binding.tabLayoutParent.getTabAt(i)
            if (tab != null) {
                // Inflated with no parent, so the root usually has no layout params, and the
                // 32dp-high LinearLayout params below become the fallback.
                val customView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_special_effect_parent_tab, null)
                val tabNameView = customView.findViewById<TextView>(R.id.tv_tab_name)
                tabNameView.text = tab.text
                tabNameView.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                tabNameView.textSize = if (tab.isSelected) 24f else 16f
                tabNameView.setTextColor(if (tab.isSelected) Color.BLACK else Color.parseColor(StringDecoder.decode("", "")))
                // The cast assumes the tab name sits directly in a ConstraintLayout in the item
                // layout; the same params object is reassigned so the change is applied.
                val layoutParams = tabNameView.layoutParams
                if (layoutParams != null) {
                    val newLayoutParams =
                        layoutParams as ConstraintLayout.LayoutParams
                    newLayoutParams.setMargins(
                        0,
                        0,
                        if (tab.isSelected) DensityUtils.dpToPx(7, requireContext()) else 0,
                        0
                    )
                    tabNameView.layoutParams = layoutParams
                }
                val decorView = customView.findViewById<ImageView>(R.id.iv_bg_decor)
                decorView.visibility = if (tab.isSelected) View.VISIBLE else View.GONE
                var tabLayoutParams = customView.layoutParams
                if (tabLayoutParams == null) {
                    tabLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(32, requireContext())
                    )
                }
                tabLayoutParams.width =
                    if (tab.isSelected) DensityUtils.dpToPx(80, requireContext()) else ViewGroup.LayoutParams.WRAP_CONTENT
                customView.layoutParams = tabLayoutParams
                tab.customView = customView
            }
        }

        // Added only after the initial styling, so it fires for user taps and for selectTab calls
        // from redirect events.
        binding.tabLayoutParent.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0; tracking and restyling are skipped for it.
                switchPage(tab?.position ?: 0)
                if (tab != null) {
                    // A tab with null text is tracked with the string "null".
                    trackEvent("${tab.text}")
                    if (tab.customView != null) {
                        val customView = tab.customView
                        val tabNameView = customView?.findViewById<TextView>(R.id.tv_tab_name)
                        tabNameView?.apply {
                            setTypeface(null, Typeface.BOLD)
                            textSize = 24f
                            setTextColor(Color.BLACK)
                            val layoutParams = layoutParams
                            if (layoutParams != null) {
                                (layoutParams as ConstraintLayout.LayoutParams).setMargins(
                                    0,
                                    0,
                                    DensityUtils.dpToPx(7, requireContext()),
                                    0
                                )
                                this.layoutParams = layoutParams
                            }
                        }
                        // Uses the same 32dp fallback as the initial styling when the custom view
                        // has no layout params.
                        val tabLayoutParams = customView?.layoutParams ?: LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(32, requireContext())
                        )
                        tabLayoutParams.width = DensityUtils.dpToPx(80, requireContext())
                        customView?.layoutParams = tabLayoutParams
                        customView?.findViewById<ImageView>(R.id.iv_bg_decor)?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Reverses the selected styling so only one tab shows the large bold text and decor at
            // a time.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.customView != null) {
                        val customView = tab.customView
                        val tabNameView = customView?.findViewById<TextView>(R.id.tv_tab_name)
                        tabNameView?.apply {
                            setTypeface(null, Typeface.NORMAL)
                            textSize = 16f
                            setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                            val layoutParams = layoutParams
                            if (layoutParams != null) {
                                (layoutParams as ConstraintLayout.LayoutParams).setMargins(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                                this.layoutParams = layoutParams
                            }
                        }
                        val tabLayoutParams = customView?.layoutParams ?: LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(32, requireContext())
                        )
                        tabLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        customView?.layoutParams = tabLayoutParams
                        customView?.findViewById<ImageView>(R.id.iv_bg_decor)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
            }

            // Reselecting the current tab does nothing: no page switch, no banner reload, no
            // tracking.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Each banner item, the first included, gets a 13dp left offset.
     */
    private fun setupTopicList() {
        binding.rvSpecialEffectsTopic.adapter = topicAdapter
        binding.rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = DensityUtils.dpToPx(13, requireContext())
            }
        })
        // Null or empty lists hide the row and keep the previous adapter data; the !! cannot be
        // reached with null because null takes the hide branch.
        viewModel.topBannerConfigs.observe(this){
            val empty = it.isNullOrEmpty()
            if (empty) {
                binding.rvSpecialEffectsTopic.visibility = View.GONE
            } else {
                binding.rvSpecialEffectsTopic.visibility = View.VISIBLE
                topicAdapter.setNewData(it!!)
            }
        }
    }

    /**
     * Reads the activity-scoped MainVM, so messages from the host screen reach this fragment; only
     * type 2 messages are passed to onRedirect.
     */
    private fun observeMainState() {
        val mainVM = getActivityViewModel(MainVM::class.java)
        mainVM.messageLiveData.observe(this) {
            if (it.type == 2) {
                viewModel.onRedirect(it)
            }
        }
    }

    /**
     * Every tracked name gets the same decoded prefix; a null name is appended as "null".
     */
    private fun trackEvent(name: String?) {
        TrackReporter.track(StringDecoder.decode("", "") + name)
    }

    /**
     * attachToParent is false because the fragment framework adds the returned root itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSpecialEffectContainerBinding {
        return FragmentSpecialEffectContainerBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(): SpecialEffectContainerFragment {
            return SpecialEffectContainerFragment()
        }
    }

    /**
     * Disposes the bus subscription only if it was created and is still live, so a fragment
     * destroyed before initView passes this safely.
     */
    override fun onDestroy() {
        super.onDestroy()
        val disposable = eventDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
