/*
 * Seeds the backend with videos for the guest and opens two pages over them. When the history page
 * opens, it must ask for page 1 of this user's videos. Its presenter's delete must remove just the
 * named video on the backend. The full-play page is launched with a video id; it must hand the
 * player a play auth whose vid is that id and show the player's top view.
 */
package com.quaronia.finevideo.mine

import android.content.Intent
import android.view.View
import backend.MineVideo
import backend.mine
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.ui.activity.FullPlayActivity
import com.quaronia.finevideo.ui.activity.HistoryCreationActivity
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The history of creations asks for the user's videos and deletes one; full play plays a video by its token. */
@RunWith(RobolectricTestRunner::class)
class HistoryCreationTest {

    @Test
    fun theHistoryAsksForTheUsersFirstPageAndDeletesAVideo() {
        val guest = guestSession()
        val backend = AppHost.backend!!
        // Two videos are seeded so the delete can be checked to leave exactly the other one.
        backend.mine.videos[guest.userId] = mutableListOf(MineVideo("v1", "first"), MineVideo("v2", "second"))
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, HistoryCreationActivity::class.java), seconds = 1) as HistoryCreationActivity
        // Each served request is kept as a string that starts with its result type. single() fails
        // if the list was asked for more or fewer than once.
        val asked = backend.served.single { it.startsWith("HttpResult<VideosByDataResponse>") }
        // The request string is passed as the failure message, so a miss shows what was actually
        // sent.
        assertTrue(asked, asked.contains("\"pageIndex\":1") && asked.contains(guest.userId))

        page.presenter.deleteVideo("v1")
        assertTrue(AppHost.idleUntil { backend.mine.videos.getValue(guest.userId).size == 1 })
        assertEquals("v2", backend.mine.videos.getValue(guest.userId).single().id)
    }

    @Test
    fun fullPlayPlaysTheVideoByTheTokenTheBackendGives() {
        val guest = guestSession()
        AppHost.backend!!.mine.videos[guest.userId] = mutableListOf(MineVideo("v1", "first"))
        val app = RuntimeEnvironment.getApplication()
        // The history puts the video's id, cover and work id under hidden keys: one extra stands for them.
        val page = AppHost.launch(Intent(app, FullPlayActivity::class.java).putExtra("", "vod-v1"), seconds = 1)
        val player = page.findViewById<DesPlayView>(R.id.video_view)
        // The play auth arrives asynchronously, so the test waits for it before reading its vid.
        assertTrue(AppHost.idleUntil { player.playAuth != null })
        assertEquals("vod-v1", player.playAuth!!.vid)
        assertEquals(View.VISIBLE, player.mDesTopView!!.visibility)
    }
}
