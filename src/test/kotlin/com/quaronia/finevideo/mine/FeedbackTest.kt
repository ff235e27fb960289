/*
 * Fills in the feedback form and presses commit twice. The first press comes before any type is
 * picked, and the backend must record nothing. The second comes after picking the second of the
 * three types the backend lists. That press must finish the page and leave exactly one feedback on
 * the backend. It must be tied to the guest's user id and carry the type, text and contact the
 * test entered.
 */
package com.quaronia.finevideo.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.mine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.ui.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A feedback of a type picked from the backend's list, with its text and contact, reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun nothingIsSentBeforeATypeIsPickedThenTheFeedbackIsSent() {
        val guest = guestSession()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, FeedbackActivity::class.java), seconds = 1) as FeedbackActivity
        val types = page.findViewById<RecyclerView>(R.id.rv_type).adapter as BaseQuickAdapter<*, *>
        // The type list is filled from the backend after launch, so the test waits for its three
        // entries before touching the form.
        assertTrue(AppHost.idleUntil { types.data.size == 3 })
        page.findViewById<EditText>(R.id.et_feedback_content).setText("the export stops at 90%")
        page.findViewById<EditText>(R.id.ed_feedback_contact).setText("13700137000")

        val commit = page.findViewById<View>(R.id.btn_feedback_commit)
        commit.performClick()
        // When nothing is sent there is no finish to wait on, so the test just idles and then
        // checks that the backend stayed empty.
        AppHost.idle(1)
        val backend = AppHost.backend!!
        assertTrue(backend.mine.feedbacks.isEmpty())

        // Calls the page's item-child handler directly, as a tap on the row would. Position 1 is
        // expected to go out as type "2".
        page.onItemChildClick(types, null, 1)
        commit.performClick()
        assertTrue(AppHost.idleUntil { page.isFinishing })
        val (who, sent) = backend.mine.feedbacks.single()
        assertEquals(guest.userId, who)
        assertEquals("2", sent.get("type").asString)
        assertEquals("the export stops at 90%", sent.get("content").asString)
        assertEquals("13700137000", sent.get("contact").asString)
    }
}
