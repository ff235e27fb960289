/*
 * Shows tab-1 entries as a non-looping banner and opens a detail screen for one of them. initData
 * asks the view model to load data and collects its data flow into the banner. A click on a banner
 * page uses that page's position. The detail button uses currentPosition, which the page-change
 * callback keeps current. Both index viewModel.data.value, so positions must match the list the
 * banner shows.
 */
package com.teltenex.star.page.tab1

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.teltenex.star.databinding.DoudoustarFragmentTab1Binding
import com.teltenex.star.page.tab1.adapter.DoudoustarTab1BannerAdapter
import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.teltenex.star.page.tab1.vm.DoudoustarTab1VM
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.base.BaseSubstituteFragment

import kotlinx.coroutines.launch

class DoudoustarTab1Fragment : BaseSubstituteFragment<DoudoustarFragmentTab1Binding>() {
    /**
     * Starts at 0, so pressing the detail button before any swipe opens the first entry.
     */
    private var currentPosition = 0
    /**
     * Lazy, so the view model is first obtained when initView or initData uses it.
     */
    private val viewModel by lazy {
        obtainViewModel(DoudoustarTab1VM::class.java) as DoudoustarTab1VM
    }

    private val bannerAdapter = DoudoustarTab1BannerAdapter()

    override fun initView() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(com.quaronia.substitute.R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()

        binding.bannerView.setAutoLoop(false)
            .bindLifecycle(lifecycle)
            .setAdapter(bannerAdapter)
            .start()

        binding.bannerView.setOnItemClickListener { v, position ->
            DoudoustarTab1DetailActivity.start(requireContext(), viewModel.data.value[position])
        }
        binding.bannerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
        // If the data list is still empty, indexing currentPosition here throws.
        binding.btnDetail.setOnClickListener {
            DoudoustarTab1DetailActivity.start(requireContext(), viewModel.data.value[currentPosition])
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DoudoustarFragmentTab1Binding {
        return DoudoustarFragmentTab1Binding.inflate(inflater, container, false)
    }

    override fun initData() {
        viewModel.loadData(requireContext())

        // Collection stays active while the fragment's lifecycleScope is active, so each new list
        // value reaches updateBanner.
        lifecycleScope.launch {
            viewModel.data.collect { bannerList ->
                updateBanner(bannerList)
            }
        }
    }

    /**
     * 更新 banner
     */
    private fun updateBanner(bannerList: List<DoudoustarTab1Data>) {
        // An empty list is ignored, so the banner keeps the items it already shows.
        if (bannerList.isNotEmpty()) {
            binding.bannerView.refreshData(bannerList)
        }
    }
}
