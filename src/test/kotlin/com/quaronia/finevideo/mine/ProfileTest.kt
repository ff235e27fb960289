package com.quaronia.finevideo.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import backend.mine
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 22 (profile): an edited description is saved to the user's profile on the backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun theEditedDescriptionIsSaved() {
        val guest = guestSession()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, PersonalEdActivity::class.java), seconds = 1)
        page.findViewById<EditText>(R.id.et_mine_des).setText("likes cats")
        page.findViewById<View>(R.id.iv_mine_ok).performClick()
        val backend = AppHost.backend!!
        assertTrue(AppHost.idleUntil { backend.mine.profiles[guest.userId] != null })
        assertEquals("likes cats", backend.mine.profiles.getValue(guest.userId).get("description").asString)
    }
}
