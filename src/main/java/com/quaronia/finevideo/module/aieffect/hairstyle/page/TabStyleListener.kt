/*
 * Restyles tab titles as the selection changes. The selected title turns 18sp and bold in one
 * colour, and a deselected title goes back to 14sp, normal weight, in another. Tabs with no custom
 * view or no tv_tab_title view are left as they are, and reselecting a tab changes nothing.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.quaronia.finevideo.R
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class TabStyleListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.let { customView ->
            customView.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                textSize = 18f
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.let { customView ->
            customView.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                textSize = 14f
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // no-op
    }
}
