/*
 * Forwards every list emitted to it from the tab-two view model's flow to the fragment's adapter,
 * replacing the adapter's data through setNewData.
 */
package com.teltenex.star.page.tab2

import com.teltenex.star.page.tab2.bean.DoudoustarTab2Data
import kotlinx.coroutines.flow.FlowCollector

class ListCollector(private val fragment: DoudoustarTab2Fragment) : FlowCollector<List<DoudoustarTab2Data>> {
    override suspend fun emit(value: List<DoudoustarTab2Data>) {
        updateList(value)
    }

    private fun updateList(list: List<DoudoustarTab2Data>) {
        fragment.listAdapter.setNewData(list)
    }
}
