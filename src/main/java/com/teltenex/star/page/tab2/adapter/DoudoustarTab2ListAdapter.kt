/*
 * Binds each section to its title and a horizontal row of images. Each row's image names feed
 * DoudoustarTab2ImageItemAdapter, and taps on those images go out through one shared callback.
 */
package com.teltenex.star.page.tab2.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltenex.star.R
import com.teltenex.star.page.tab2.bean.DoudoustarTab2Data

class DoudoustarTab2ListAdapter :
    BaseQuickAdapter<DoudoustarTab2Data, BaseViewHolder>(R.layout.doudoustar_item_tab2) {

    /**
     * Set by the owner before binding; the default does nothing. It receives the tapped image's
     * name string.
     */
    var onChildImageClick: (String) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: DoudoustarTab2Data) {
        holder.setText(R.id.tv_title, item.title)

        val imagesRecyclerView = holder.getView<RecyclerView>(R.id.rv_images)
        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous item's images.
        val imageAdapter = DoudoustarTab2ImageItemAdapter()
        imagesRecyclerView.adapter = imageAdapter
        imagesRecyclerView.layoutManager =
            LinearLayoutManager(imagesRecyclerView.context, RecyclerView.HORIZONTAL, false)

        imageAdapter.setNewData(item.imagesId)

        // The listener is attached per bind to the new child adapter, so it always reads the name
        // from the list shown at that moment.
        imageAdapter.setOnItemClickListener { adapter, _, position ->
            val imageName = adapter.getItem(position) as String
            onChildImageClick(imageName)
        }
    }
}
