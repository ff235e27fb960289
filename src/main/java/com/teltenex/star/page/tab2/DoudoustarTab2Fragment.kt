/*
 * Shows the tab-two list. On initData it asks the view model to load, attaches the adapter, and
 * collects the view model's flow through ListCollector, which pushes each emitted list into that
 * adapter. Clicking a child image opens the detail screen.
 */
package com.teltenex.star.page.tab2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.teltenex.star.databinding.DoudoustarFragmentTab2Binding
import com.teltenex.star.page.tab2.adapter.DoudoustarTab2ListAdapter
import com.teltenex.star.page.tab2.vm.DoudoustarTab2VM
import com.quaronia.substitute.base.BaseSubstituteFragment
import kotlinx.coroutines.launch

class DoudoustarTab2Fragment: BaseSubstituteFragment<DoudoustarFragmentTab2Binding>() {

    private val viewModel: Lazy<DoudoustarTab2VM> =
        lazy { findViewModel(DoudoustarTab2VM::class.java) }
    /**
     * Internal so that ListCollector can reach it to replace the shown list.
     */
    internal val listAdapter = DoudoustarTab2ListAdapter()

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): DoudoustarFragmentTab2Binding {
        return DoudoustarFragmentTab2Binding.inflate(inflater, parent, false)
    }

    override fun initData() {
        viewModel.value.initData(requireContext())
        binding.recyclerView.adapter = listAdapter
        // The callback receives an image name, which is resolved here to a mipmap id before the
        // detail activity starts.
        listAdapter.onChildImageClick = {
            val imageId = resources.getIdentifier(
                it,
                "mipmap",
                requireContext().packageName
            )
            Doudoustartab2DetailActivity.start(requireContext(), imageId)
        }
        lifecycleScope.launch {
            viewModel.value.dataFlow.collect(
                ListCollector(this@DoudoustarTab2Fragment)
            )
        }
    }

    override fun initListener() {

    }
}
