/*
 * Opens the profile editor on a guest session. One case types a description, presses OK and waits
 * for the backend to hold a profile for the guest with that description. The other opens the
 * avatar's popup, picks a row, accepts the first entry of the dialog that follows and checks the
 * intent the page then starts. For the camera that intent carries a content URI from the app's own
 * authority; for the album it carries the media store's external images URI.
 */
package com.quaronia.finevideo.mine

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Profile: an edited description is saved to the user's profile on the backend; the avatar's menu. */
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
        // The profile reaches the backend asynchronously, so the test waits for a non-null entry
        // before reading it.
        assertTrue(AppHost.idleUntil { backend.mine.profiles[guest.userId] != null })
        assertEquals("likes cats", backend.mine.profiles.getValue(guest.userId).get("description").asString)
    }

    /** The avatar's menu: its camera row opens the camera on a shared file, its album row the picture picker. */
    @Test
    fun theAvatarMenuOpensTheCameraOrTheAlbum() {
        guestSession()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, PersonalEdActivity::class.java), seconds = 1)
        // Each call goes through the same steps: tap the avatar, tap the given row in the popup,
        // then click item 0 of the AlertDialog's list. It returns the intent of the last activity
        // started.
        fun choose(row: Int): Intent {
            page.findViewById<View>(R.id.iv_mine_head).performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(row).performClick()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // AbsListView.performItemClick passes the position straight to the item listener, so a
            // null view is enough to pick entry 0.
            list.performItemClick(null, 0, 0)
            AppHost.idle(1)
            return shadowOf(app).nextStartedActivity
        }
        val photo = choose(R.id.tv_take_photo).getParcelableExtra<Uri>("")!!
        // The camera's output file must be shared through a content URI whose authority equals the
        // package name.
        assertEquals("content" to app.packageName, photo.scheme to photo.authority)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, choose(R.id.tv_select_album).data)
    }
}
