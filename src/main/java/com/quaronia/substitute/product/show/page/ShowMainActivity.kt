/*
 * Hosts the show section as a single screen whose content is switched by a bottom navigation bar
 * bound to a Navigation host. onCreate sets up the immersive status bar, then inflates the layout,
 * then binds the navigation.
 */
package com.quaronia.substitute.product.show.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R

/**
 * Registered with ARouter, so other modules can open this screen by its path.
 */
@Route(path = "/origin_substitute/SubstituteShowMainPage")
class ShowMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
        setContentView(R.layout.show_activity_main)
        // Must run after setContentView, because it looks up main_nav_bottom and the
        // nav_main_fragment host in the inflated layout.
        setupBottomNavigation()
    }

    fun setupBottomNavigation() {
        val bottomNav: BottomNavigationView = findViewById(R.id.main_nav_bottom)
        val navController = findNavController(R.id.nav_main_fragment)
        // Tapping a menu item navigates to the destination with the same id, and the selected item
        // follows the current destination.
        bottomNav.setupWithNavController(navController)
        // A null tint list makes the bar draw each icon in its own colors instead of tinting them.
        bottomNav.itemIconTintList = null
    }

}
