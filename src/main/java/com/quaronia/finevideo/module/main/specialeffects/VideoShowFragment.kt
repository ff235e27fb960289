/*
 * Shows one section of a special-effects screen as a paged list of video categories with a styled
 * tab strip. On view setup the fragment gives its response data to its own view model, wires
 * observers and asks the view model to load the list. When the category list arrives, it builds
 * one VideoListFragment page per named category, binds the tabs to the pager and gives each tab a
 * custom pill view. Tab taps update the pager and the view model's selectedIndex, while
 * selectedIndexLiveData drives tab selection and a one-time guide bubble. A redirect stored on the
 * parent container view model is consumed by applyPendingEffect after data loads, on a redirect
 * event, or on visible refresh.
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
import com.quaronia.finevideo.databinding.FragmentVideoShowBinding
import com.quaronia.finevideo.module.main.image_matting.bean.SingTabGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView

import unnamed.AppEventBus
import unnamed.DensityUtils
import unnamed.EventMessage2 as EventMessage
import unnamed.DownloadCache as SpUtils
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.hasContent

class VideoShowFragment : BaseVBFragment<FragmentVideoShowBinding, VideoShowVM>() {

    /**
     * Comes from newInstance or from the container view model in initView, and is copied into
     * viewModel.response before loading.
     */
    private var videoShowData: SpecialEffectsResponse? = null
    /**
     * Shared parent view model supplying tabState, redirectEvents and lastRedirect; null until
     * newInstance sets it or initView resolves it.
     */
    private var containerVM: SpecialEffectContainerVM? = null
    /**
     * Replaced on every category emission; refreshCurrentList and showTabGuide read whichever
     * adapter is current, and find nothing before the first emission.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    companion object {
        private val TAG = StringDecoder.decode("", "")

        /**
         * Sets fields directly instead of using arguments, so a fragment recreated by the system
         * starts with both null and initView falls back to the parent fragment's view model.
         */
        fun newInstance(parentVM: SpecialEffectContainerVM, videoShowData: SpecialEffectsResponse?): VideoShowFragment {
            return VideoShowFragment().also {
                it.containerVM = parentVM
                it.videoShowData = videoShowData
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The response is read from the container only when containerVM was null; otherwise
        // videoShowData keeps what newInstance passed, even null. requireParentFragment throws if
        // this fragment is not nested.
        containerVM = containerVM ?: ViewModelProvider(requireParentFragment())[SpecialEffectContainerVM::class.java].also { videoShowData = it.specialEffectsResponse }
        // Must be assigned before getVideoShowList so the load can use it.
        viewModel.response = videoShowData

        // 初始化事件监听器
        setupEventListeners()

        // 数据加载
        viewModel.getVideoShowList()
    }

    /**
     * 设置事件监听器
     */
    private fun setupEventListeners() {
        // view more tabs
        binding.ivMoreTabList.setOnClickListener {
            // The dialog lists viewModel.classNames under spaceTabLine with the current
            // selectedIndex; a pick selects that tab, which fires onTabSelected and so moves the
            // pager.
            TabListDialog(requireContext(), object : TabListDialog.OnTabClickListener {
                override fun onTabClick(index: Int) {
                    val tab = binding.videoTabLayout.getTabAt(index)
                    // An index outside the tab range yields null and is ignored.
                    if (tab != null) binding.videoTabLayout.selectTab(tab)
                }
            }).show(binding.spaceTabLine, viewModel.classNames, viewModel.selectedIndex)

            trackTabEvent(StringDecoder.decode("", ""))
        }

        // classify
        viewModel.videoShowLiveData.observe(viewLifecycleOwner) { home ->
            home?.classifyList?.takeIf { it.isNotEmpty() }?.let { classifyList ->
                // 保留所有分类页面
                binding.vpVideoList.offscreenPageLimit = classifyList.size - 1

                // Unnamed categories are skipped, but each page gets its position in classifyList,
                // so tab position and page index can differ: if item 1 has no name, item 2 becomes
                // tab 1 while receiving index 2.
                pagerAdapter = FragmentPagerAdapter(childFragmentManager)
                classifyList.forEachIndexed { index, classify ->
                    if (classify.name.hasContent()) {
                        // Only whether a classify URL is present is passed, not the URL.
                        val hasClassifyUrl = classify.classifyUrl.hasContent()
                        pagerAdapter?.addFragment(
                            VideoListFragment.newInstance(
                                index,
                                classify.id.toString(), classify.name, classify.type,
                                hasClassifyUrl = hasClassifyUrl
                            ), classify.name
                        )
                    }
                }
                binding.vpVideoList.adapter = pagerAdapter

                // tabLayout
                binding.videoTabLayout.setupWithViewPager(binding.vpVideoList)
                // 清除原有的监听器
                binding.videoTabLayout.clearOnTabSelectedListeners()
                
                // 为每个Tab设置自定义视图
                for (i in 0 until binding.videoTabLayout.tabCount) {
                    // setupWithViewPager creates one tab per adapter title. The selected tab gets
                    // a horizontal gradient pill with bold text and the others get a solid pill
                    // with normal text; a corner radius of 1000 keeps the ends fully rounded at
                    // this height.
                    val tab = binding.videoTabLayout.getTabAt(i)
                    tab?.let {
                        val tabTextView =
                            LayoutInflater.from(requireContext())
                                .inflate(R.layout.layout_template_tab, null) as BLTextView
                        tabTextView.text = it.text
                        tabTextView.setTypeface(null, if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
                        tabTextView.background = if (it.isSelected)
                            DrawableCreator.Builder()
                                .setGradientAngle(0)
                                .setGradientColor(
                                    Color.parseColor(StringDecoder.decode("", "")),
                                    Color.parseColor(StringDecoder.decode("", ""))
                                )
                                .setCornersRadius(1000f)
                                .build()
                        else DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000f)
                            .build()
                        it.customView = tabTextView
                        // Fixes the pill at 28dp, converted to pixels for this device's density.
                        it.customView?.layoutParams?.height = DensityUtils.dpToPx(28, requireContext())
                    }
                }
                
                // 设置TabLayout监听器，用于更新Tab选中状态
                binding.videoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A null tab falls back to page 0.
                        binding.vpVideoList.setCurrentItem(tab?.position ?: 0)
                        // Kept on the view model so the tab dialog and refreshCurrentList act on
                        // the current page.
                        viewModel.selectedIndex = tab?.position ?: 0
                        tab?.let {
                            // Reports the tab title appended to a fixed event prefix.
                            trackTabEvent(it.text.toString())
                            
                            // 更新新选中Tab的样式
                            if (it.customView != null) {
                                // The cast relies on the custom view set during setup; a tab
                                // without one keeps its default look.
                                val tabTextView = it.customView as BLTextView
                                tabTextView.background = DrawableCreator.Builder()
                                    .setGradientAngle(0)
                                    .setGradientColor(
                                        Color.parseColor(StringDecoder.decode("", "")),
                                        Color.parseColor(StringDecoder.decode("", ""))
                                    )
                                    .setCornersRadius(1000f)
                                    .build()
                                tabTextView.setTypeface(null, Typeface.BOLD)
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // 更新未选中Tab的样式
                        tab?.let {
                            if (it.customView != null) {
                                // Restores the same solid pill and normal weight given to
                                // unselected tabs at setup.
                                val tabTextView = it.customView as BLTextView
                                tabTextView.background = DrawableCreator.Builder()
                                    .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                    .setCornersRadius(1000f)
                                    .build()
                                tabTextView.setTypeface(null, Typeface.NORMAL)
                            }
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            }
            // Runs on every emission, even a null or empty list, so a pending redirect is retried
            // once data has arrived.
            applyPendingEffect()
        }
        // Selection made from the view model, such as after selectClassify, arrives here.
        viewModel.selectedIndexLiveData.observe(viewLifecycleOwner) {
            selectTabAndShowGuide(it)
        }
        // Only state 1 refreshes the current page; other values are ignored.
        containerVM?.tabState?.observe(viewLifecycleOwner) {
            when (it) {
                1 -> {
                    refreshCurrentList()
                }

                else -> {}
            }
        }
        containerVM?.redirectEvents?.observe(viewLifecycleOwner) {
            // A redirect arriving while hidden stays in lastRedirect, and onVisibleRefresh applies
            // it later.
            if (!isVisible) {
                return@observe
            }
            applyPendingEffect()
        }
    }

    private fun refreshCurrentList() {
        val pagerAdapterCount = pagerAdapter?.count ?: 0
        // Only indices from 0 up to the page count pass; with no adapter the count is 0 and
        // nothing happens. The cast relies on the adapter holding only VideoListFragment pages.
        if (viewModel.selectedIndex >= 0 && viewModel.selectedIndex < pagerAdapterCount) {
            if (pagerAdapter?.getItem(viewModel.selectedIndex) == null) {
                return
            }
            ((pagerAdapter?.getItem(viewModel.selectedIndex) ?: return) as VideoListFragment).refreshData()
        }
    }

    private fun selectTabAndShowGuide(index: Int) {
        binding.videoTabLayout.getTabAt(index)?.let { tab ->
            binding.videoTabLayout.selectTab(tab)
            // Once showTabGuide has stored this flag, the guide is skipped but the tab is still
            // selected.
            if (SpUtils.getBoolean(StringDecoder.decode("", ""), false)) return
            binding.videoTabLayout.run {
                // The 500 ms delay lets tab views be laid out before their screen position is
                // measured.
                postDelayed({
                    showTabGuide(this)
                }, 500)
            }
        }
    }

    /**
     * Tab新手引导气泡，只展示一次
     */
    private fun showTabGuide(tabLayout: TabLayout) {
        // Another stored setting must equal 1 for the guide to show.
        if (SpUtils.getInt(StringDecoder.decode("", "")) != 1) {
            return
        }

        val adapter = pagerAdapter ?: return
        val names = adapter.getTitleList() ?: emptyList()

        for (i in names.indices) {
            // Only a tab whose title equals one fixed name gets the bubble.
            if (names[i] != StringDecoder.decode("", "")) continue
            val tab = tabLayout.getTabAt(i)

            val imageView = tab?.view ?: continue
            val lp = IntArray(2)
            imageView.getLocationOnScreen(lp)
            // Places the bubble 15dp right of and 45dp above the tab's top-left corner; a tab at
            // (100, 800) at density 2 gives (130, 710).
            val singTabGuidePosition = SingTabGuidePosition(
                lp[0] + DensityUtils.dpToPx(15, requireContext()),
                lp[1] - DensityUtils.dpToPx(45, requireContext())
            )
            // Event 20020 carries the position for whichever bus subscriber draws the bubble; the
            // flag stored next stops selectTabAndShowGuide from scheduling it again.
            AppEventBus.getInstance().post(EventMessage(20020, singTabGuidePosition))
            SpUtils.putBoolean(StringDecoder.decode("", ""), true)
        }
    }

    private fun trackTabEvent(eventName: String) {
        TrackReporter.track(StringDecoder.decode("", "") + eventName)
    }

    private fun applyPendingEffect() {
        val effect = containerVM?.lastRedirect ?: return
        // Only position 1 is handled here; any other redirect stays stored untouched.
        if (effect.position != 1) return
        viewModel.selectClassify(effect)
        // Cleared only after selectClassify runs, so a redirect is applied once.
        containerVM?.lastRedirect = null
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoShowBinding {
        // The view is not attached to container here; the fragment framework adds it.
        return FragmentVideoShowBinding.inflate(inflater, container, false)
    }

    /**
     * Retries any redirect that was skipped while the fragment was hidden.
     */
    override fun onVisibleRefresh() {
        applyPendingEffect()
    }
}
