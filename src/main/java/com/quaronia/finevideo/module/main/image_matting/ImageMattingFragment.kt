/*
 * Shows a pager of ImageMattingListFragment pages, one per named tab that ImageMattingVM
 * publishes, under a TabLayout whose tabs are custom pill-shaped text views. Pull-to-refresh calls
 * loadTabList, and each tabsLiveData emission rebuilds the adapter through setupTabs and then
 * restyles the tabs in setupTabLayout. Tab selection is pushed back to the view model as
 * selectedIndex and sendEvent. Tabs are selected from outside through tabIndexLiveData,
 * TabListDialog's onTabClick, and MainVM messages routed to selectTab. The header handles the VIP
 * badge, the mine button and the more-tabs button.
 */
package com.quaronia.finevideo.module.main.image_matting
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingBinding
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.main.vm.MainVM

import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM
import unnamed.ChannelConfig
import unnamed.DensityUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.RedirectEvent as MessageEvent

class ImageMattingFragment :
    BaseVBFragment<FragmentImageMattingBinding, ImageMattingVM>(),
    View.OnClickListener, TabListDialog.OnTabClickListener {

    /**
     * Replaced by a new adapter on every tab list emission, so each refresh rebuilds all pages
     * under childFragmentManager.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Created on first use with this fragment's context and reused for every later show; picks
     * come back through onTabClick.
     */
    private val tabDialog by lazy { TabListDialog(requireContext(), this) }

    companion object {
        fun newInstance(): ImageMattingFragment {
            // The bundle stays empty, so the instance carries no arguments.
            val bundle = Bundle()
            val fragment = ImageMattingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentImageMattingBinding {
        return FragmentImageMattingBinding.inflate(inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Subscribes to MainVM messages before the rest of the view setup.
        observeMainEvents()
        // Starting state only; the new-user check below decides the badge's final visibility.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.instance.isPremiumChannel() || UserSessionManager.isVip()) View.GONE else View.VISIBLE
        binding.lavUpdateVip.setOnClickListener(this)
        binding.ivBtnMine.setOnClickListener(this)
        binding.ivMoreTabList.setOnClickListener(this)
        // 启用下拉刷新，禁用上拉加载
        binding.refreshLayout.isEnableRefresh = true
        binding.refreshLayout.isEnableLoadMore = false
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener { viewModel.loadTabList() }
        // Each emission rebuilds pages and tabs, then clears the view model's loading flag.
        viewModel.tabsLiveData.observe(this) { tabs ->
            setupTabs(tabs)
            viewModel.loading = false
        }
        // An index with no matching tab gives null and is ignored.
        viewModel.tabIndexLiveData.observe(this) {
            binding.tabLayout.getTabAt(it)?.let { tab ->
                binding.tabLayout.selectTab(tab)
            }
        }

        // Only new users follow live VIP state: when it turns true, the animation stops and the
        // badge hides. For everyone else the badge ends hidden whatever the channel or VIP check
        // gave.
        if(UserSessionManager.isNewUser()){
            UserSessionManager.getVipLiveData().observe(this){
                binding.lavUpdateVip.visibility =
                    if(it){
                        binding.lavUpdateVip.cancelAnimation()
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
            }
        }else{
            binding.lavUpdateVip.visibility =  View.GONE
        }

        TrackReporter.trackPageShow(StringDecoder.decode("", ""))
    }

    private fun setupTabs(tabList: List<ImageMattingTabItem>) {
        // Stops the spinner started by pull-to-refresh before the pages are rebuilt.
        binding.refreshLayout.finishRefresh()
        // Force preloading of all pages
        binding.vpVideoList.offscreenPageLimit = tabList.size - 1
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // Tabs with empty names get no page, but index still counts them, so for [A, "", C] page C
        // sits at position 1 yet receives index 2.
        for ((index, tabInfo) in tabList.withIndex()) {
            if (StringUtils2.isNotEmpty(tabInfo.name)) {
                val fragmentInfo = ImageMattingListFragment.newInstance(tabInfo.id, tabInfo.name, index)
                pagerAdapter?.addFragment(fragmentInfo, tabInfo.name)
            }
        }
        binding.vpVideoList.adapter = pagerAdapter
        // Must follow setting the adapter, because setupWithViewPager builds the tabs from the
        // adapter's titles.
        setupTabLayout()
    }

    override fun onClick(v: View?) {
        // The mine button is matched by its binding id; the other two use R.id constants.
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.startVipActivity(requireActivity(), null, 1009, tag2 = StringDecoder.decode("", ""))
                // Tracking runs only when track info is available.
                TrackReporter.getTrackInfo()?.let {
                    TrackReporter.trackWithInfo(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        it
                    )
                }
                TrackReporter.trackClick(StringDecoder.decode("", ""))
            }

            binding.ivBtnMine.id -> {
                val intent = Intent()
                // Nothing opens if the host activity is null.
                getHostActivity()?.let {
                    intent.setClass(it, MineActivity::class.java)
                    it.startActivity(intent)

                }
            }

            R.id.iv_more_tab_list -> {
                // Anchored under spaceTabLine; the view model supplies the names and the index to
                // highlight.
                getTabListDialog().show(
                    binding.spaceTabLine,
                    viewModel.tabNames,
                    viewModel.selectedIndex
                )
                TrackReporter.trackClick(StringDecoder.decode("", ""))
            }

            else -> {

            }
        }
    }

    /**
     * 设置标签布局
     */
    private fun setupTabLayout() {
        // This recreates the tabs, which drops earlier custom views, so styling has to follow it.
        binding.tabLayout.setupWithViewPager(binding.vpVideoList)
        // 移除所有的 addOnTabSelectedListener，防止上次未移除继续添加 Listener 导致状态异常
        binding.tabLayout.clearOnTabSelectedListeners()
        // 便签标题自定义
        for (i in 0 until binding.tabLayout.tabCount) {
            // Each tab gets its own inflated BLTextView, styled by isSelected at build time: a
            // gradient and bold text when selected, a solid fill and normal text otherwise. A
            // radius of 1000f keeps both ends fully round at any tab size.
            val tab = binding.tabLayout.getTabAt(i)
            tab?.apply {
                val tabView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.layout_template_tab, null) as BLTextView
                tabView.text = this.text
                tabView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                tabView.background = if (isSelected)
                    DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))
                        )
                        .setCornersRadius(1000f)
                        .build()
                else
                    DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                customView = tabView
                // The 28dp height is applied only if the view already has layout params.
                customView?.layoutParams?.height = DensityUtils.dp2px(28, requireContext())
            }
        }
        // 重新添加
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab moves the pager to page 0.
                binding.vpVideoList.currentItem = tab?.position ?: 0
                tab?.let {
                    // Keeps selectedIndex current so the dialog highlights the right entry.
                    viewModel.selectedIndex = it.position
                    viewModel.sendEvent(it.text.toString())
                    // Repeats the selected style from setup, so a tab looks the same whether it
                    // was selected at build time or later.
                    if (tab.customView != null) {
                        val customView = tab.customView as BLTextView
                        customView.background = DrawableCreator.Builder()
                            .setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(StringDecoder.decode("", "")),
                                Color.parseColor(StringDecoder.decode("", ""))
                            )
                            .setCornersRadius(1000f)
                            .build()
                        customView.setTypeface(null, Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // A tab without a custom view keeps its default look.
                    if (tab.customView == null) {
                        return
                    }
                    val customView = tab.customView as BLTextView
                    // Restores the unselected style used at setup.
                    customView.background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                    customView.setTypeface(null, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun observeMainEvents() {
        (getActivityViewModel(MainVM::class.java) as MainVM).messageLiveData.observe(
            this
        ) { event: MessageEvent ->
            when (event.type) {
                // Only events of type 14 are handled; the whole event goes to selectTab, and other
                // types are ignored.
                14 -> {
                    viewModel.selectTab(event)
                }

                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTabClick(pos: Int) {
        // select() fires onTabSelected, which moves the pager and updates the view model; an
        // out-of-range position does nothing.
        binding.tabLayout.getTabAt(pos)?.select()
    }

    private fun getTabListDialog(): TabListDialog {
        return tabDialog
    }
}
