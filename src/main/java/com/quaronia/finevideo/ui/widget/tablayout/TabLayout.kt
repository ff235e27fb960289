package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.HomeListInfo

/**
 * A tab bar whose tabs show their titles in a text view styled by selection: the selected tab larger
 * ([setmTabSelectedTextSize]), bold ([setIsSelectedBold]) and in [setTextSelectedColor]; with [setNeedRedPointStyle],
 * a red point marks the tabs of the classifies ([setClassifyListBeans]) that hold AI effects.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.google.android.material.tabs.TabLayout(context, attrs) {

    private var selectedBold = false
    private var textSize = 14f
    private var selectedTextSize = 14f
    private var selectedColor = ContextCompat.getColor(context, R.color.textColor_33)
    private var needRedPoint = false
    private var classifies: List<HomeListInfo.ClassifyListBean> = emptyList()

    fun setIsSelectedBold(bold: Boolean) {
        selectedBold = bold
    }

    fun setTabTextSize(size: Float) {
        textSize = size
    }

    fun setmTabSelectedTextSize(size: Float) {
        selectedTextSize = size
    }

    fun setTextSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setNeedRedPointStyle(need: Boolean) {
        needRedPoint = need
    }

    fun setClassifyListBeans(beans: List<HomeListInfo.ClassifyListBean>) {
        classifies = beans
    }

    /** Restyles the tabs shown; tabs added later get the style as they come. */
    fun updateTabStyles() {
        for (i in 0 until tabCount) getTabAt(i)?.let { style(it, i) }
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        style(tab, position)
        super.addTab(tab, position, setSelected)
    }

    private fun style(tab: Tab, position: Int) {
        val view = tab.customView ?: LayoutInflater.from(context).inflate(R.layout.item_classify_tab, this, false)
        val selected = tab.isSelected
        view.findViewById<TextView>(R.id.tv_tab_title).apply {
            text = tab.text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else textSize)
            typeface = if (selected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            setTextColor(if (selected) selectedColor else ContextCompat.getColor(context, R.color.textColor_66))
        }
        val aiEffects = !classifies.getOrNull(position)?.classifyUrl.isNullOrEmpty()
        view.findViewById<View>(R.id.v_red_point).visibility = if (needRedPoint && aiEffects) VISIBLE else GONE
        tab.customView = view
    }
}
