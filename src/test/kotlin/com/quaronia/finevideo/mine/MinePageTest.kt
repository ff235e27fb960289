/*
 * Stores works in the LitePal tables the mine page reads, opens the page and checks the counts on
 * its tabs, then the settings button. A second case destroys a page, saves a new upload and posts
 * event 20018 through AppEventBus. The count on the destroyed page must not move. The @After
 * empties the three tables, so counts do not carry over between tests.
 */
package com.quaronia.finevideo.mine

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppEventBus
import unnamed.EventMessage2

/** The mine page counts the works kept on the device in its tabs and opens the settings. */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    @After
    fun forget() {
        // Each table is read in full with LitePal's find, and its rows are then deleted one by
        // one.
        listOf(UploadVideo::class.java, LocalCreation::class.java, DraftTemplate::class.java).forEach { cls -> LitePal.where().find(cls).forEach { it.delete() } }
    }

    @Test
    fun theTabsCountCreationsAndDraftsAndTheGearOpensTheSettings() {
        guestSession()
        UploadVideo().apply { title = "uploaded" }.save()
        LocalCreation().apply { title = "local" }.save()
        DraftTemplate().save()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, MineActivity::class.java), seconds = 2)

        val tabs = page.findViewById<LinearLayout>(R.id.tl_mine)
        // With one upload and one local creation, the first tab must read "2". With the single
        // draft, the second must read "1", and the third must read "0".
        assertEquals(listOf("2", "1", "0"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

        page.findViewById<android.view.View>(R.id.iv_mine_setting).performClick()
        // nextStartedActivity takes the intent the gear click started. Only its class name is
        // checked; the settings page itself is not run.
        assertEquals(SettingActivityNew::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A destroyed page no longer hears the app's events: its counts stay as they were. */
    @Test
    fun aDestroyedPageNoLongerHearsTheAppsEvents() {
        guestSession()
        val app = RuntimeEnvironment.getApplication()
        // Built with Robolectric's controller instead of AppHost.launch, so the test can drive
        // pause, stop and destroy itself.
        val page = Robolectric.buildActivity(MineActivity::class.java, Intent(app, MineActivity::class.java)).setup()
        AppHost.idle(2)
        val creations = page.get().findViewById<LinearLayout>(R.id.tl_mine).getChildAt(0) as TextView
        assertEquals("0", creations.text.toString())
        page.pause().stop().destroy()
        UploadVideo().apply { title = "uploaded" }.save()
        // The TextView kept from before destroy is read again after the event. It must still read
        // 0 even though an upload now exists.
        AppEventBus.getDefault().post(EventMessage2<Any>(20018))
        AppHost.idle(1)
        assertEquals("0", creations.text.toString())
    }
}
