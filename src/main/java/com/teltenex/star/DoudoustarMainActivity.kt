/*
 * Shows a three-tab home screen whose tab labels switch the fragment inside fl_container. initView
 * sets a transparent status bar with dark icons, wires each label's click to selectTab with its
 * index, and then opens tab 0. selectTab first turns all three labels grey and unselected, then
 * highlights the chosen label and swaps in that tab's fragment. The Route annotation registers the
 * screen under an ARouter path.
 */
package com.teltenex.star

import android.graphics.Color
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.teltenex.star.databinding.DoudoustarActivityMainBinding
import com.teltenex.star.page.tab1.DoudoustarTab1Fragment
import com.teltenex.star.page.tab2.DoudoustarTab2Fragment
import com.teltenex.star.page.tab3.DoudoustarTab3Fragment
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.base.BaseSubstituteActivity

@Route(path = "/substitute/SubstituteDoudoustarMainPage")
class DoudoustarMainActivity : BaseSubstituteActivity<DoudoustarActivityMainBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(com.quaronia.substitute.R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()

        binding.tvTab1.setOnClickListener {
            selectTab(0)
        }
        binding.tvTab2.setOnClickListener {
            selectTab(1)
        }
        binding.tvTab3.setOnClickListener {
            selectTab(2)
        }

        selectTab(0) // 默认显示第一个
    }

    /**
     * Each call, even for the tab already showing, replaces the container with a new fragment
     * instance, so the old tab's fragment and its state are dropped. An index outside 0..2 leaves
     * all three labels grey and the container unchanged.
     */
    fun selectTab(index: Int) {
        // Resetting every label before the when branch leaves at most one label selected and dark
        // at a time.
        binding.tvTab1.isSelected = false
        binding.tvTab2.isSelected = false
        binding.tvTab3.isSelected = false

        binding.tvTab1.setTextColor(Color.parseColor("#959EA9"))
        binding.tvTab2.setTextColor(Color.parseColor("#959EA9"))
        binding.tvTab3.setTextColor(Color.parseColor("#959EA9"))

        when (index) {
            0 -> {
                binding.tvTab1.isSelected = true
                binding.tvTab1.setTextColor(Color.parseColor("#38342E"))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, DoudoustarTab1Fragment())
                    .commit()
            }

            1 -> {
                binding.tvTab2.isSelected = true
                binding.tvTab2.setTextColor(Color.parseColor("#38342E"))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, DoudoustarTab2Fragment())
                    .commit()
            }

            2 -> {
                binding.tvTab3.isSelected = true
                binding.tvTab3.setTextColor(Color.parseColor("#38342E"))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, DoudoustarTab3Fragment())
                    .commit()
            }
        }
    }
}
