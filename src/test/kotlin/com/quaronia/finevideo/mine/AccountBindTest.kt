/*
 * Runs the phone and WeChat bind pages on a guest session and checks what the backend and local
 * storage hold afterwards. The phone case reads the code the backend recorded as sent, tries a
 * different code first and then the real one. The WeChat cases press the bind button for an
 * account passed in the launch intent. A finished page with RESULT_OK marks success. For an
 * account already bound to another user, the stored token and user id must be that owner's.
 */
package com.quaronia.finevideo.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.aivip
import backend.mine
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.ui.activity.BindPhoneActivity
import com.quaronia.finevideo.ui.activity.WeChartBindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConstants
import unnamed.DownloadCache

/** Binding an account: a phone checked by its SMS code, or a WeChat account, becomes the signed-in guest's. */
@RunWith(RobolectricTestRunner::class)
class AccountBindTest {
    private val phone = "13900139000"

    @Test
    fun aWrongCodeIsRefusedAndTheSentCodeBindsThePhone() {
        val guest = guestSession()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, BindPhoneActivity::class.java), seconds = 1) as BindPhoneActivity
        val vm = page.viewModel
        vm.sendCode(phone)
        val backend = AppHost.backend!!
        // Waits until the backend records the code it sent for this phone, so the test can use the
        // real code instead of guessing it.
        assertTrue(AppHost.idleUntil { backend.aivip.sentCodes[phone] != null })
        val code = backend.aivip.sentCodes.getValue(phone)

        // Picks a code that surely differs from the sent one: if the sent code is 000000, then
        // 111111 is used instead.
        vm.bindPhone(phone, if (code == "000000") "111111" else "000000")
        // A refused code shows up as a toast message; the page must stay open and the guest's
        // phone must stay empty.
        assertTrue(AppHost.idleUntil { vm.getToastMessage().value != null })
        assertFalse(page.isFinishing)
        assertEquals("", guest.phone)

        vm.bindPhone(phone, code)
        assertTrue(AppHost.idleUntil { page.isFinishing })
        assertEquals(phone, guest.phone)
        // shadowOf reads the result code the page set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun weChatBindSignsTheGuestInWithTheAccount() {
        val guest = guestSession()
        val app = RuntimeEnvironment.getApplication()
        // The page's extras are read under hidden keys, so one extra stands for the union and the open id.
        val intent = Intent(app, WeChartBindActivity::class.java).putExtra("", "wx-account")
        val page = AppHost.launch(intent, seconds = 1)
        page.findViewById<View>(R.id.btn_bind_wechart).performClick()
        assertTrue(AppHost.idleUntil { page.isFinishing })
        // The backend's WeChat map must now point the account at the guest's own user id.
        assertEquals(guest.userId, AppHost.backend!!.mine.wechat["wx-account"])
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    /** A WeChat account already bound to another user signs that user in: its token and id are the ones kept. */
    @Test
    fun weChatSignInWithAnotherUsersAccountKeepsThatUsersToken() {
        guestSession()
        // A second user is created and given the account first, so binding it from the guest's
        // page meets an account that already has an owner.
        val owner = AppHost.backend!!.newUser()
        AppHost.backend!!.mine.wechat["wx-owner"] = owner.userId
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, WeChartBindActivity::class.java).putExtra("", "wx-owner"), seconds = 1)
        page.findViewById<View>(R.id.btn_bind_wechart).performClick()
        assertTrue(AppHost.idleUntil { page.isFinishing })
        // The token and id kept in DownloadCache must have switched from the guest to the owner.
        assertEquals(owner.token, DownloadCache.getString(AppConstants.USER_TOKEN))
        assertEquals(owner.userId, DownloadCache.getString(AppConstants.CURRENT_USER_ID))
    }
}
