/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and keeps the selected tab in
 * step with the pager. A tap on a tab moves the pager, and the pager's page change calls select.
 * select restyles the old and new tab and tells the listeners. Each Tab styles itself from the
 * layout's shared selectedIndex, selected size and bold flag, so every setter restyles all tabs.
 */
package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R

/**
 * The mine page's tab row: one tab per page of the pager it is set up with ([setupWithViewPager]), titled by the
 * page title followed by the tab's badge text (a count). The selected tab follows the pager and shows its title
 * larger ([setmTabSelectedTextSize]) and bold ([setIsSelectedBold]); a tap selects its page.
 */
class MineTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabChangeListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    /**
     * The class is inner, so style reads the layout's current selection state. index is fixed when
     * setupWithViewPager makes the tab.
     */
    inner class Tab(private val index: Int, val title: CharSequence) {
        val view = TextView(context).apply { gravity = Gravity.CENTER }
        private var badge = ""

        fun position(): Int = index

        /**
         * The badge follows the title with nothing between, so title "Works" and badge "12" show
         * "Works12".
         */
        fun setBadgeText(text: String) {
            badge = text
            style()
        }

        /**
         * Every text attribute is set again from the current state each time. Unselected tabs
         * always get TEXT_SIZE, whatever size the selected one has.
         */
        internal fun style() {
            val selected = index == selectedIndex
            view.text = "$title$badge"
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else TEXT_SIZE)
            view.typeface = if (selected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            view.setTextColor(ContextCompat.getColor(context, if (selected) R.color.textColor_33 else R.color.textColor_66))
        }
    }

    private val tabs = mutableListOf<Tab>()
    private val listeners = mutableListOf<OnTabChangeListener>()
    private var selectedIndex = 0
    private var selectedTextSize = TEXT_SIZE
    private var selectedBold = false

    init {
        orientation = HORIZONTAL
    }

    fun addOnTabSelectedListener(listener: OnTabChangeListener) {
        listeners += listener
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun setmTabSelectedTextSize(size: Float) {
        selectedTextSize = size
        tabs.forEach { it.style() }
    }

    fun setIsSelectedBold(bold: Boolean) {
        selectedBold = bold
        tabs.forEach { it.style() }
    }

    /**
     * The row is cleared first, so a second call rebuilds it. With no adapter the row stays empty.
     */
    fun setupWithViewPager(pager: ViewPager) {
        removeAllViews()
        tabs.clear()
        val adapter = pager.adapter ?: return
        selectedIndex = pager.currentItem
        for (i in 0 until adapter.count) {
            val tab = Tab(i, adapter.getPageTitle(i) ?: "")
            // Setting the pager to the page it already shows does not call onPageSelected. A tap
            // on the current tab therefore calls select directly, which reports a reselection.
            tab.view.setOnClickListener { if (pager.currentItem == i) select(i) else pager.currentItem = i }
            tabs += tab
            addView(tab.view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tab.style()
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    /**
     * An index out of range is ignored. When the tab is already selected, listeners hear only
     * onTabReselected. Moving from 0 to 2 restyles tabs 0 and 2, then reports tab 0 unselected
     * before tab 2 selected.
     */
    private fun select(index: Int) {
        val old = tabs.getOrNull(selectedIndex)
        val new = tabs.getOrNull(index) ?: return
        if (index == selectedIndex) {
            listeners.forEach { it.onTabReselected(new) }
            return
        }
        selectedIndex = index
        old?.style()
        new.style()
        old?.let { o -> listeners.forEach { it.onTabUnselected(o) } }
        listeners.forEach { it.onTabSelected(new) }
    }

    private companion object {
        /**
         * The size is in sp, as style passes COMPLEX_UNIT_SP.
         */
        const val TEXT_SIZE = 14f
    }
}
