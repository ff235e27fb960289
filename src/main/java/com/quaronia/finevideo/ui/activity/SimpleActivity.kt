/*
 * Hosts CantFindCreationFragment in fl_simple under a white status bar with dark icons. The title
 * comes from an intent extra, or from the app name when that extra is absent.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle

import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.ui.fragment.CantFindCreationFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen

import unnamed.StringDecoder

/**
 * The annotation keeps Sensors Analytics from auto-tracking this screen's views, and both sensor
 * getters below return null.
 */
@SensorsDataIgnoreTrackAppViewScreen
class SimpleActivity : BaseActivity() {


    override fun getActivityTitle(): String? {
        val title = intent.getStringExtra(StringDecoder.decode("", ""))
        // A missing extra falls back to app_name, so the title is never null.
        return title ?: getString(R.string.app_name)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            flymeOSStatusBarFontColor(R.color.black)
            statusBarDarkFont(true, 0.2f)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simple
    }

    override fun getSensorEventId(): String? {
        return null
    }

    override fun getSensorTitle(): String? {
        return null
    }

    /**
     * Only hosts the fragment; the screen itself creates no other views.
     */
    override fun initView(savedInstanceState: Bundle?) {
        replaceFragment(R.id.fl_simple, CantFindCreationFragment.newInstance())
    }

}
