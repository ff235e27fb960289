/*
 * Drops a four-column grid of tab names under an anchor view in a focusable popup window. Each
 * show builds a new list, adapter and popup, keeping the popup so an item click can dismiss it.
 * The selected tab gets bold text and the selected color, the rest the normal style.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/**
 * The full list of a tab bar's names, dropped down below the bar; the selected one is marked, and a tap on a name tells
 * [listener] its position and closes the list.
 */
class TabListDialog(private val context: Context, private val listener: OnTabClickListener) {

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    /**
     * The popup from the latest show, which an item click dismisses.
     */
    private var popup: PopupWindow? = null

    /** Shows [names] below [anchor], [selected] marked. */
    fun show(anchor: View, names: List<String>, selected: Int) {
        val list = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 4)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        // The adapter gets its own mutable copy, so later changes to names don't reach it.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab_list, names.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Matching layoutPosition marks the tab at index selected; a selected value out of
                // range marks none.
                val marked = holder.layoutPosition == selected
                holder.getView<TextView>(R.id.tv_tab_title).apply {
                    text = item
                    typeface = if (marked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    setTextColor(ContextCompat.getColor(context, if (marked) R.color.home_tab_selected else R.color.home_text_dark))
                }
            }
        }
        // The listener is told the tapped name's index in names before the popup closes.
        adapter.setOnItemClickListener { _, _, position ->
            listener.onTabClick(position)
            popup?.dismiss()
        }
        adapter.bindToRecyclerView(list)
        // Focusable plus outside touchable lets a tap outside close the popup; older Android
        // versions close on an outside touch only when a background is set.
        popup = PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
    }
}
