/*
 * Launches the expression collection page against an in-process ApiBackend and waits with
 * AppHost.idleUntil for its loads. The first test asks for classify e2 and expects three tabs.
 * Index 1 must be selected in both the TabLayout and the ViewPager, and the fragment at that index
 * must list 30 templates. The second test makes the backend fail and expects the error status in a
 * toast. Each test stops its backend in a finally block.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import backend.ApiBackend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The expression collection: a tab per emoji classify, the one asked for selected, each listing its templates. */
@RunWith(RobolectricTestRunner::class)
class ExpressionCollectionTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aTabPerClassifyWithTheAskedOneSelectedAndListed() {
        val backend = ApiBackend()
        AppHost.startBackend(backend)
        try {
            // The classify's id, the title and the list asked for share the page's one blank key.
            val page = AppHost.launch(Intent(app, ExpressionCollectionActivity::class.java).putExtra("", "e2"), seconds = 1)
            val tabs = page.findViewById<TabLayout>(R.id.tab_layout)
            assertTrue(AppHost.idleUntil(10) { tabs.tabCount == 3 })
            // The test expects e2 to sit at index 1 of the three tabs.
            assertEquals(1, tabs.selectedTabPosition)
            val pager = page.findViewById<ViewPager>(R.id.vp_video_list)
            assertEquals(1, pager.currentItem)
            assertTrue(AppHost.idleUntil(10) {
                (pager.adapter as FragmentPagerAdapter).getItem(1).view
                    ?.findViewById<RecyclerView>(R.id.rv_emoji)?.adapter.let { it as? BaseQuickAdapter<*, *> }?.data?.size == 30
            })
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aFailedClassifyListIsToldInAToast() {
        // failing is set before the backend starts, so the first request already fails.
        val backend = ApiBackend().apply { failing = true }
        AppHost.startBackend(backend)
        try {
            AppHost.launch(Intent(app, ExpressionCollectionActivity::class.java), seconds = 1)
            // The toast must carry the HTTP 500 status that the failing backend returns.
            assertTrue(AppHost.idleUntil(10) { ShadowToast.getTextOfLatestToast()?.contains("HTTP 500") == true })
        } finally {
            backend.stop()
        }
    }
}
