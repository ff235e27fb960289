/*
 * Shows photo categories as a tab strip over a ViewPager, with one PhotoShowListFragment page per
 * tab item that has a name. The tab items come from newInstance or, failing that, from the parent
 * fragment's SpecialEffectContainerVM. PhotoShowVM holds the items and the selected index, and
 * this fragment observes it to rebuild pages and move the selection. The container VM supplies a
 * tab state that triggers a reload of the current page, and redirect events that are applied only
 * when their target tab index is 2 and the fragment is visible.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPhotoShowBinding
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.PhotoShowListFragment
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.dip

class PhotoShowFragment : BaseVBFragment<FragmentPhotoShowBinding, PhotoShowVM>() {

    companion object {
        val TAG: String = StringDecoder.decode("", "")
        /**
         * The fields are set directly on the instance; when containerVM is missing, initView falls
         * back to the parent fragment's ViewModel.
         */
        fun newInstance(
            parentVM: SpecialEffectContainerVM,
            photoShowTabList: List<PhotoStudioTabItem>
        ): PhotoShowFragment {
            return PhotoShowFragment().apply {
                containerVM = parentVM
                tabItems = photoShowTabList
            }
        }
    }

    private var containerVM: SpecialEffectContainerVM? = null

    private var tabItems: List<PhotoStudioTabItem> = emptyList()

    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPhotoShowBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // The also block runs only in the fallback branch, so tabItems is replaced by the
        // container's photoStudioTabs only when no VM was passed in.
        containerVM = containerVM ?: ViewModelProvider(requireParentFragment())[SpecialEffectContainerVM::class.java].also { tabItems = it.photoStudioTabs }
        viewModel.setTabItems(tabItems)
        binding.ivMoreTabList.setOnClickListener { view ->
            val tabList = TabListDialog(
                requireContext(),
                object : TabListDialog.OnTabClickListener {
                    // Picking a tab in the dialog selects it in the TabLayout, and the custom
                    // listener then moves the pager; an out-of-range position gives a null tab and
                    // is ignored.
                    override fun onTabClick(position: Int) {
                        val tab = binding.photoTabLayout.getTabAt(position)
                        if (tab != null) {
                            binding.photoTabLayout.selectTab(tab)
                        }
                    }
                })

            // The dialog is anchored under spaceTabLine and highlights the index stored in
            // PhotoShowVM.
            tabList.show(
                binding.spaceTabLine,
                viewModel.getTabNames(),
                viewModel.getSelectedIndex()
            )
            trackPage(StringDecoder.decode("", ""))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        viewModel.tabItemsData.observe(viewLifecycleOwner) { tabItems -> setupPages(tabItems) }
        viewModel.indexLiveData.observe(viewLifecycleOwner) { index -> selectTab(index) }
        containerVM?.tabState?.observe(viewLifecycleOwner) {
            refreshCurrentPage(it)
        }
        containerVM?.redirectEvents?.observe(viewLifecycleOwner) { event -> onPendingEventChanged(event) }
        viewModel.fetchTabs()
    }


    private fun setupPages(list: List<PhotoStudioTabItem>) {
        // The limit is computed from every item, including ones skipped below for an empty name;
        // for five items the limit is four.
        binding.vpPhotoList.offscreenPageLimit = list.size - 1
        // A fresh adapter is built on each emission, so every page is recreated when the tab list
        // changes.
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        list.forEach { item ->
            if (StringUtils2.isNotEmpty(item.name)) {
                pagerAdapter?.addFragment(
                    PhotoShowListFragment.newInstance(
                        item.id,
                        item.name,
                        StringUtils2.isNotEmpty(item.classifyUrl)
                    ), item.name
                )
            }
        }
        binding.vpPhotoList.adapter = pagerAdapter
        // Tabs must be built after the adapter is attached, because setupWithViewPager creates
        // them from the adapter's titles; a pending redirect is sent only once the pages exist.
        setupTabLayout()
        sendPendingEvent()
    }

    private fun selectTab(index: Int) {
        // getTabAt returns null for an index outside the tabs, so such indexes are ignored.
        binding.photoTabLayout.getTabAt(index)?.let {
            binding.photoTabLayout.selectTab(it)
        }
    }

    private fun refreshCurrentPage(index: Int?) {
        // Only the container state 2 causes a reload. For example, with three pages a selected
        // index of 5 fails the range check and nothing is reloaded; the cast holds because only
        // PhotoShowListFragment pages are added.
        if (index == 2) {
            val itemCount = pagerAdapter?.count ?: 0
            if (viewModel.getSelectedIndex() in 0 until itemCount && pagerAdapter?.getItem(viewModel.getSelectedIndex()) != null) {
                (pagerAdapter?.getItem(viewModel.getSelectedIndex()) as PhotoShowListFragment).reloadData()
            }
        }
    }


    private fun onPendingEventChanged(mk: RedirectEvent) {
        // While hidden, the event stays in the container's lastRedirect, and onVisibleRefresh
        // applies it later.
        if (!isVisible) return
        sendPendingEvent()
    }

    private fun sendPendingEvent() {
        val event = containerVM?.lastRedirect ?: return
        // Events for other tabs are left in lastRedirect untouched.
        if (event.getTabIndex() != 2) return // 只处理目标页为 2 的事件

        viewModel.selectItem(event)
        // Clearing lastRedirect after handling stops the same redirect from being applied again on
        // the next visibility change or page rebuild.
        containerVM?.lastRedirect = null
    }

    private fun setupTabLayout() {
        val tabLayout = binding.photoTabLayout
        tabLayout.setupWithViewPager(binding.vpPhotoList)
        // This removes the selection listener that setupWithViewPager added, so the listener below
        // is what moves the pager and records the index.
        tabLayout.clearOnTabSelectedListeners()

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Each tab gets an inflated pill view: the selected tab is bold with a horizontal
                // gradient, the others are normal weight with a solid fill, and a 1000f radius
                // rounds the ends fully.
                val tabLayout = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_template_tab, null) as BLTextView
                tabLayout.text = tab.text
                tabLayout.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                tabLayout.background = if (tab.isSelected) {
                    DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))
                        )
                        .setCornersRadius(1000f)
                        .build()
                } else {
                    DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                }
                tab.setCustomView(tabLayout)
                // Fixes each custom tab view at 28 dp high.
                tab.customView?.layoutParams?.height = 28.dip(requireContext())
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.vpPhotoList.currentItem = tab?.position ?: 0
                // The stored index is what the dialog highlights and what refreshCurrentPage
                // reloads.
                viewModel.setSelectedIndex(tab?.position ?: 0)
                tab?.let {
                    // Reports the selected tab's text through trackPage.
                    trackPage(it.text.toString())
                    val customView = tab.customView
                    if (customView != null) {
                        (customView as BLTextView).background = DrawableCreator.Builder()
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
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // This return leaves onTabUnselected, since let is inline.
                    if (it.customView == null) return
                    (it.customView as BLTextView).background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                    (it.customView as BLTextView).setTypeface(null, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun trackPage(tabName: String) {
        // The event name is a decoded prefix joined with the tab name.
        TrackReporter.track(StringDecoder.decode("", "") + tabName)
    }

    override fun onVisibleRefresh() {
        // Applies a redirect that arrived while the fragment was hidden.
        sendPendingEvent()
    }
}
