/*
 * Builds a two-level tab screen. A parent TabLayout has two fixed tabs; a child TabLayout is bound
 * to a single ViewPager, and that pager's adapter is swapped whenever the parent tab changes. The
 * view model delivers tab lists through LiveData, and each list becomes a FragmentPagerAdapter
 * cached for its parent tab. After each adapter is set, setupChildTabLayout rebuilds the styled
 * child tabs and then asks the view model to flush a pending selection. Pull-to-refresh reloads
 * the list for the current parent tab, and a VIP banner follows the user's VIP state.
 */
package com.quaronia.finevideo.module.main.template

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateBinding
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.vm.TemplateVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import io.reactivex.disposables.CompositeDisposable
import unnamed.AppLogger
import unnamed.ChannelConfig
import unnamed.DensityUtils
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 *@Description: AI 模板导航 Fragment（玩法 / 写真）
 */
class TemplateFragment :
    BaseVBFragment<FragmentTemplateBinding, TemplateVM>(), View.OnClickListener {

    /**
     * Position of the selected parent tab, either TAB_FACE_ICON or TAB_PHOTO_STUDIO. It is written
     * only by the parent tab listener and read by refresh and by selectTabs.
     */
    private var currentTabIndex = 0
    /**
     * Cached adapter for the first parent tab; null means its list has not been loaded yet, so
     * switchChildAdapter requests it instead of reusing it.
     */
    private var faceIconPagerAdapter: FragmentPagerAdapter? = null
    private var photoStudioPagerAdapter: FragmentPagerAdapter? = null
    private val disposables = CompositeDisposable()

    /**
     * The TAB_ values equal the positions at which setupParentTabLayout adds the two parent tabs,
     * so they are used both as positions and as mode switches.
     */
    companion object {
        const val TAB_FACE_ICON = 0
        const val TAB_PHOTO_STUDIO = 1

        @JvmField
        val firstTabTitle = StringDecoder.decode("", "")
        @JvmField
        val secondTabTitle = StringDecoder.decode("", "")

        fun newInstance(): TemplateFragment {
            // An empty arguments Bundle is attached, so arguments is non-null for code that reads
            // it.
            return TemplateFragment().apply { arguments = Bundle() }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTemplateBinding {
        return FragmentTemplateBinding.inflate(inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The upgrade banner starts hidden for a premium channel or a VIP user; afterwards
        // onVipUpdateChanged drives its visibility from the VIP LiveData.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.instance.isPremiumChannel() || UserSessionManager.isVip()) View.GONE else View.VISIBLE
        binding.lavUpdateVip.setOnClickListener(this)

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }

        // The parent tabs are built before any observer can deliver data, so the child tab setup
        // and the parent listener always find both parent tabs present.
        setupParentTabLayout()

        viewModel.faceIconsLiveData.observe(this) { onFaceIconTabsLoaded(it) }
        viewModel.photoStudioTabsLiveData.observe(this) { onPhotoStudioTabsLoaded(it) }
        viewModel.tabSelectionLiveData.observe(this) { selectTabs(it) }
        UserSessionManager.getVipLiveData().observe(this) { onVipUpdateChanged(it) }

        // The first parent tab is selected in addTab before its listener is attached, so the
        // listener never fires for it; this call loads that tab's list directly instead.
        viewModel.getPlayWayTabList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                // Opens the VIP screen with request code 1009. Both analytics events follow; the
                // first is sent only when track info is available.
                VipActivity.startVipActivity(requireActivity(), null, 1009, tag2 = StringDecoder.decode("", ""))
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.reportEventWithInfo(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        it
                    )
                }
                TrackReporter.reportEvent(
                    StringDecoder.decode("", "")
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes whatever the container still holds when the fragment is destroyed.
        disposables.clear()
    }

    /**
     * 下拉刷新：按当前父 tab 强制重新拉取数据
     */
    private fun onRefresh(refresh: RefreshEvent) {
        // Only the list for the visible parent tab is reloaded. The spinner stops in
        // setFaceIconTabs or setPhotoStudioTabs when the LiveData emits.
        when (currentTabIndex) {
            TAB_FACE_ICON -> viewModel.getPlayWayTabList(forceRefresh = true)
            TAB_PHOTO_STUDIO -> viewModel.getPhotoStudioTabList(forceRefresh = true)
        }
    }

    private fun onFaceIconTabsLoaded(faceIcons: List<FaceIcon>) {
        setFaceIconTabs(faceIcons)
    }

    private fun onPhotoStudioTabsLoaded(tabs: List<PhotoStudioTabItem>) {
        setPhotoStudioTabs(tabs)
    }

    /**
     * 选择 tab
     * @param tabs 第一个参数，父 tab，玩法/写真；第二个参数，子 tab（-1 表示不切换）
     */
    private fun selectTabs(tabs: Pair<Int, Int>) {
        AppLogger.logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // The parent tab is selected only if it differs, since selecting it runs
        // switchChildAdapter. Example: with the current tab at 0 and Pair(1, 2), tab 1 is selected
        // first, then child tab 2. If tab 1 has no cached adapter yet, child tab 2 does not exist
        // and getTabAt returns null, so that step does nothing.
        if (currentTabIndex != tabs.first) {
            val parentTab = binding.parentTabLayout.getTabAt(tabs.first)
            parentTab?.select()
        }
        if (tabs.second != -1) {
            val childTab = binding.childTabLayout.getTabAt(tabs.second)
            childTab?.select()
        }
    }

    /**
     * VIP 状态变更
     */
    private fun onVipUpdateChanged(isVip: Boolean) {
        binding.lavUpdateVip.run {
            if (isVip) {
                // The banner animation is cancelled before hiding, so it does not keep running
                // while the view is gone.
                cancelAnimation()
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * 顶部的 tab 导航，玩法/写真
     */
    private fun setupParentTabLayout() {
        val firstTab: TabLayout.Tab = binding.parentTabLayout.newTab()
        val secondTab: TabLayout.Tab = binding.parentTabLayout.newTab()
        // Adding the first tab with setSelected true selects it before addOnTabSelectedListener is
        // attached below.
        binding.parentTabLayout.addTab(firstTab, 0, true)
        binding.parentTabLayout.addTab(secondTab, 1, false)
        for (k in 0 until binding.parentTabLayout.tabCount) {
            val tab: TabLayout.Tab? = binding.parentTabLayout.getTabAt(k)
            tab?.let {
                // Tab widths are 80dp for the first tab and 103dp for the second, with a 34dp
                // height. An image child is stretched to the full tab size; a text child wraps its
                // width and gets an 11dp top padding.
                it.view.layoutParams.width =
                    DensityUtils.dpToPx(if (it.position == TAB_FACE_ICON) 80 else 103, requireContext())
                it.view.layoutParams.height = DensityUtils.dpToPx(34, requireContext())
                for (i in 0 until it.view.childCount) {
                    if (it.view.getChildAt(i) is AppCompatImageView) {
                        (it.view.getChildAt(i) as AppCompatImageView).layoutParams.width =
                            it.view.layoutParams.width
                        (it.view.getChildAt(i) as AppCompatImageView).layoutParams.height =
                            it.view.layoutParams.height
                        (it.view.getChildAt(i) as AppCompatImageView).adjustViewBounds = true
                    }
                    if (it.view.getChildAt(i) is AppCompatTextView) {
                        (it.view.getChildAt(i) as AppCompatTextView).layoutParams.width =
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        (it.view.getChildAt(i) as AppCompatTextView).layoutParams.height =
                            it.view.layoutParams.height
                        if (k == 1) {
                            it.text = secondTabTitle
                        }
                        (it.view.getChildAt(i) as AppCompatTextView).setPadding(
                            0,
                            DensityUtils.dpToPx(11, requireContext()),
                            0,
                            0
                        )
                    }
                    // The first tab starts as its selected icon and the second as plain text,
                    // which matches the look the listener below gives to selected and unselected
                    // tabs.
                    if (k == 0) {
                        it.setIcon(ResourceUtils.getDrawable(R.mipmap.ic_fragment_template_ai_playway_tab_selected))
                    } else {
                        it.text = secondTabTitle
                    }
                }
            }
        }
        binding.parentTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the first parent tab, so currentTabIndex always holds
                // one of the two TAB_ values.
                currentTabIndex = tab?.position ?: TAB_FACE_ICON
                switchChildAdapter(currentTabIndex)
                tab?.let {
                    trackFragmentTab(
                        if (it.position == TAB_FACE_ICON) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                    )
                    // A selected parent tab shows only its icon, with the text cleared.
                    // onTabUnselected reverses this by removing the icon and restoring a text
                    // title.
                    it.text = ""
                    it.setIcon(
                        ResourceUtils.getDrawable(
                            if (tab.position == TAB_FACE_ICON)
                                R.mipmap.ic_fragment_template_ai_playway_tab_selected
                            else
                                R.mipmap.ic_fragment_template_ai_photo_studio_tab_selected
                        )
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.setIcon(null)
                    tab.text =
                        if (it.position == TAB_FACE_ICON) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * 创建玩法子导航对应的 Adapter
     */
    private fun setFaceIconTabs(tabs: List<FaceIcon>) {
        binding.refreshLayout.finishRefresh()
        // ViewPager raises any limit below 1 to its default of 1. Above that, every page is kept
        // alive; for example, 4 tabs give a limit of 3.
        binding.vpVideoList.offscreenPageLimit = tabs.size - 1
        // A new adapter is created on every emission and replaces the cached one. It uses
        // childFragmentManager, so the pages belong to this fragment.
        faceIconPagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // Entries with an empty name are skipped, so a pager position can be lower than the
        // entry's index in the list.
        tabs.forEach { tab ->
            if (StringUtils2.isNotEmpty(tab.name)) {
                faceIconPagerAdapter?.addFragment(
                    TemplateListFragment.newInstance(tab.actionType, tab.id),
                    tab.name
                )
            }
        }
        binding.vpVideoList.adapter = faceIconPagerAdapter
        setupChildTabLayout()
    }

    /**
     * 创建写真子导航对应的 Adapter
     */
    private fun setPhotoStudioTabs(tabs:List<PhotoStudioTabItem>) {
        binding.refreshLayout.finishRefresh()
        binding.vpVideoList.offscreenPageLimit = tabs.size - 1
        photoStudioPagerAdapter = FragmentPagerAdapter(childFragmentManager)
        tabs.forEach { tab ->
            if (StringUtils2.isNotEmpty(tab.name)) {
                photoStudioPagerAdapter?.addFragment(
                    PhotoShowListFragment.newInstance(tab.id, tab.name),
                    tab.name
                )
            }
        }
        binding.vpVideoList.adapter = photoStudioPagerAdapter
        setupChildTabLayout()
    }

    private fun switchChildAdapter(adapterIndex: Int) {
        when (adapterIndex) {
            TAB_FACE_ICON -> {
                // A cached adapter is reused at once. Otherwise a load is requested, and the
                // LiveData observer then builds and installs the adapter.
                if (faceIconPagerAdapter != null) {
                    binding.vpVideoList.adapter = faceIconPagerAdapter
                    setupChildTabLayout()
                } else {
                    viewModel.getPlayWayTabList()
                }
            }
            TAB_PHOTO_STUDIO -> {
                if (photoStudioPagerAdapter != null) {
                    binding.vpVideoList.adapter = photoStudioPagerAdapter
                    setupChildTabLayout()
                } else {
                    viewModel.getPhotoStudioTabList()
                }
            }
        }
    }

    private fun setupChildTabLayout() {
        // setupWithViewPager recreates the child tabs from the adapter's page titles, which is why
        // the custom views must be rebuilt after every adapter change.
        binding.childTabLayout.setupWithViewPager(binding.vpVideoList)
        // Clearing removes the previous custom listener, so listeners do not stack across calls.
        // It also removes the pager-sync listener that setupWithViewPager added, which is why
        // onTabSelected below sets currentItem itself.
        binding.childTabLayout.clearOnTabSelectedListeners()
        for (i in 0 until binding.childTabLayout.tabCount) {
            binding.childTabLayout.getTabAt(i)?.let {
                val customView: BLTextView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_template_tab, null) as BLTextView
                customView.text = it.text
                customView.setTypeface(null, if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
                // Selected tabs get a horizontal gradient and unselected ones a solid fill. A 1000
                // radius exceeds half the 28dp height, so both ends are fully rounded.
                customView.background =
                    if (it.isSelected)
                        DrawableCreator.Builder().setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(StringDecoder.decode("", "")),
                                Color.parseColor(StringDecoder.decode("", ""))
                            )
                            .setCornersRadius(1000.0f)
                            .build()
                    else
                        DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000.0f)
                            .build()
                it.customView = customView
                it.customView?.layoutParams?.height = DensityUtils.dpToPx(28, requireContext())
            }
        }
        binding.childTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Moves the pager to the chosen child tab; a null tab falls back to position 0.
                binding.vpVideoList.currentItem = tab?.position ?: TAB_FACE_ICON
                tab?.let {
                    trackFragmentTab("${it.text}")
                    // The return leaves onTabSelected itself, so a tab without a custom view is
                    // tracked but not restyled.
                    if (it.customView == null) {
                        return
                    }
                    val view = it.customView as BLTextView
                    view.background = DrawableCreator.Builder().setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))
                        )
                        .setCornersRadius(1000.0f)
                        .build()
                    view.setTypeface(null, Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (it.customView == null) {
                        return
                    }
                    val view = it.customView as BLTextView
                    view.background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000.0f)
                        .build()
                    view.setTypeface(null, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Called last, so that if it leads to a selectTabs call, the child tabs it looks up
        // already exist; a missing index gives null and that selection would be dropped.
        viewModel.flushPendingSelection()
    }

    private fun trackFragmentTab(tag: String) {
        TrackReporter.reportEvent(
            StringDecoder.decode("", "") + tag
        )
    }
}
