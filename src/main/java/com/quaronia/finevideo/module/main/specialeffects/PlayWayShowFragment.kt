/*
 * Shows a pager of play-way category pages with a matching row of pill-styled tabs, inside a
 * parent that holds a SpecialEffectContainerVM. initView gets the container VM, gives the icon
 * list to the child VM and observes it. Each emitted list rebuilds the pager adapter and the tabs.
 * Selection runs both ways: the tab listener writes the index into the child VM, and the VM's
 * index LiveData selects the tab. The container VM also sends a tab-state code that reloads the
 * current page, and redirect events whose stored lastRedirect is applied once pages exist.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWayShowBinding
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectChildVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import unnamed.DensityUtils
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.TrackReporter

class PlayWayShowFragment : BaseVBFragment<FragmentPlayWayShowBinding, SpecialEffectChildVM>() {
    private var pagerAdapter: FragmentPagerAdapter? = null
    private var containerVM: SpecialEffectContainerVM? = null
    /**
     * Views found by findCachedViewById, keyed by id; cleared in onDestroyView so no view from a
     * destroyed hierarchy is handed out.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Icon list handed to the child VM in initView; set by create, or replaced by the container
     * VM's faceIcons when initView has to look the container up itself.
     */
    private var playWayTabList: List<FaceIcon> = emptyList()

    /**
     * Rebuilds the adapter from scratch on every emission. Icons with a null or blank name are
     * skipped, so tab indexes follow the filtered list: four icons with one blank name give three
     * pages, indexed 0 to 2.
     */
    private fun populatePages(list: List<FaceIcon>) {
        // Keeps every other page attached; five icons give a limit of 4.
        binding.vpPlayWayList.offscreenPageLimit = list.size - 1
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        list.forEach { item ->
            if (item.name.isNullOrBlank()) return@forEach
            // actionType 为 14 时展示视频列表，其余展示模板列表
            if (item.actionType == 14) {
                pagerAdapter?.addFragment(VideoListFragment.newInstance(-1, item.id, item.name, item.type, isEffect = false, isSearch = false), item.name)
            } else {
                pagerAdapter?.addFragment(TemplateListFragment.newInstance(actionType = item.actionType, classifyId = item.id), item.name)
            }
        }
        // Adapter goes in before setupTabLayout because the tabs are built from the adapter's
        // pages and titles. The pending redirect comes last so its selection can find a real tab.
        binding.vpPlayWayList.adapter = pagerAdapter
        setupTabLayout()
        dispatchPendingEffect()
    }

    /**
     * 主动选中指定下标的TabLayout。
     *
     * @param index 要选中的TabLayout项的下标。
     */
    private fun selectTabAt(index: Int) {
        // 获取玩法标签栏视图
        val bottomNav = binding.playWayTabLayout
        // 根据传入的索引获取对应的Tab项
        val tab = bottomNav.getTabAt(index)
        // 如果获取到的Tab项不为空
        tab?.let {
            // 选中这个Tab项
            binding.playWayTabLayout.selectTab(it)
        }
    }

    /**
     * Reacts to the container's tab state. Only code 3 reloads; null or any other code is ignored.
     */
    private fun refreshCurrentPage(code: Int?) {
        // 仅处理事件码 3
        if (code != 3) {
            return
        }
        val pagerCount: Int = pagerAdapter?.count ?: 0
        // Drops an index left over from a larger page set; with three pages, index 3 returns here.
        if (viewModel.getSelectedIndex() < 0 || viewModel.getSelectedIndex() >= pagerCount) {
            return
        }
        if (pagerAdapter?.getItem(viewModel.getSelectedIndex()) == null) {
            return
        }
        val currentFragment = pagerAdapter?.getItem(viewModel.getSelectedIndex())
        // Pages of any other type are left as they are.
        when (currentFragment) {
            is VideoListFragment -> {
                currentFragment.refreshData()
            }

            is TemplateListFragment -> {
                currentFragment.reloadData()
            }
        }
    }

    /**
     * The event payload is not read; the redirect to apply is taken from containerVM.lastRedirect.
     * While hidden nothing happens, and onVisibleRefresh applies it later.
     */
    private fun refreshIfVisible(mk: RedirectEvent?) {
        if (isVisible.not()) {
            return
        }
        dispatchPendingEffect()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A container VM set by create is kept. Otherwise it comes from the parent fragment's
        // ViewModel scope, which needs a parent fragment, and the tab list is taken from it.
        containerVM = containerVM ?: ViewModelProvider(requireParentFragment())[SpecialEffectContainerVM::class.java].also { playWayTabList = it.faceIcons }
        viewModel.setFaceIcons(playWayTabList)
        binding.ivMoreTabList.setOnClickListener {
            // Picking an entry only selects the tab; the tab listener then moves the pager and
            // stores the index.
            val dialog = TabListDialog(requireContext(), object : TabListDialog.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    val tab = binding.playWayTabLayout.getTabAt(position)
                    tab?.let {
                        binding.playWayTabLayout.selectTab(tab)
                    }
                }
            })
            dialog.show(binding.spaceTabLine, viewModel.iconNames, viewModel.getSelectedIndex())
            // Records each opening of the tab list dialog.
            trackPageView(StringDecoder.decode("", ""))
        }
        viewModel.faceIconsData.observe(viewLifecycleOwner) { list ->
            populatePages(list)
        }
        viewModel.indexLiveData.observe(viewLifecycleOwner) { index ->
            selectTabAt(index!!)
        }
        containerVM?.tabState?.observe(viewLifecycleOwner) {
            refreshCurrentPage(it)
        }
        containerVM?.redirectEvents?.observe(viewLifecycleOwner) {
            refreshIfVisible(it)
        }
        // The result arrives through faceIconsData, which the observer above turns into pages.
        viewModel.fetchFaceIcons(useCache = true)
    }

    /**
     * Applies a stored redirect once, and only when its position is 3. Other positions are left in
     * place, not cleared. It is called after pages are built, on redirect events and on becoming
     * visible.
     */
    private fun dispatchPendingEffect() {
        val pendingEffect = containerVM?.lastRedirect ?: return
        if (pendingEffect.position != 3) return
        viewModel.selectItem(pendingEffect)
        containerVM?.lastRedirect = null
    }

    private fun setupTabLayout() {
        val tabLayout = binding.playWayTabLayout
        // setupWithViewPager recreates the tabs from the adapter and adds its own selection
        // listener. Clearing all listeners removes that one too, so the listener below moves the
        // pager itself.
        tabLayout.setupWithViewPager(binding.vpPlayWayList)
        tabLayout.clearOnTabSelectedListeners()

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.let {
                val customTextView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_template_tab, null
                ) as BLTextView
                customTextView.text = tab.text
                // The first style follows the selection at build time, since onTabSelected does
                // not fire for a tab that is already selected.
                val isSelected = tab.isSelected
                customTextView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                val drawable = if (isSelected) {
                    DrawableCreator.Builder().setGradientAngle(0)
                        .setGradientColor(Color.parseColor(StringDecoder.decode("", "")), Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build();
                } else {
                    DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build();
                }
                customTextView.background = drawable
                tab.customView = customTextView
                // Fixes each pill at 28 dp; a view with no layout params keeps its size.
                tab.customView?.layoutParams?.height =
                    DensityUtils.dp2px(28, requireContext())
            }
        }
        // Selection moves the pager, stores the index in the VM, tracks the tab name and switches
        // the pill to the bold gradient style. Unselection restores the plain solid style, and
        // reselection does nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                binding.vpPlayWayList.currentItem = tab?.position ?: 0
                viewModel.setSelectedIndex(tab?.position ?: 0)
                tab?.let {
                    trackPageView(it.text.toString())
                    val v = it.customView ?: return
                    val drawable = DrawableCreator.Builder().setGradientAngle(0)
                        .setGradientColor(Color.parseColor(StringDecoder.decode("", "")), Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build();
                    (v as BLTextView).background = drawable
                    v.setTypeface(null, Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val v = it.customView ?: return
                    val drawable = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build();
                    (v as BLTextView).background = drawable
                    v.setTypeface(null, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun trackPageView(name: String) {
        // Event name is a fixed prefix followed by the given text.
        TrackReporter.trackEvent(StringDecoder.decode("", "") + name)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(id: Int): View? {
        // On a miss the id is looked up in the current root view. Only found views are cached, so
        // a missing id is looked up again on the next call.
        return viewCache[id] ?: getView()?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Applies a redirect that arrived while the fragment was hidden.
     */
    override fun onVisibleRefresh() {
        dispatchPendingEffect()
    }

    companion object {
        val TAG: String = StringDecoder.decode("", "")

        /**
         * Presets the container VM and tab list so initView skips the parent lookup.
         */
        fun create(
            containerVM: SpecialEffectContainerVM,
            playWayTabList: List<FaceIcon>
        ): PlayWayShowFragment {
            val fragment = PlayWayShowFragment()
            fragment.containerVM = containerVM
            fragment.playWayTabList = playWayTabList
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPlayWayShowBinding {
        return FragmentPlayWayShowBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
