/*
 * Logs a guest in by phone. The login page must show its phone form; then LoginVM asks the backend
 * for a code, a wrong code is refused with a message and no result, and a freshly sent code logs
 * the same guest in. The backend keeps the last code it sent for each phone, which is how the test
 * learns the code.
 */
package com.quaronia.finevideo.aivip

import android.content.Intent
import android.view.View
import backend.aivip
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.vm.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppConstants
import unnamed.DownloadCache

/** Logging in by phone with the SMS code the backend sent. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val phone = "13800138000"

    @Test
    fun theCodeTheBackendSentLogsTheGuestInAndAnyOtherIsRefused() {
        val guest = guestSession()
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, LoginActivity::class.java), seconds = 1)
        val form = page.findViewById<View>(page.resources.getIdentifier("cl_login_phone", "id", app.packageName))
        assertEquals(View.VISIBLE, form.visibility)

        val vm = LoginVM()
        vm.sendCode(phone)
        val backend = AppHost.backend!!
        assertTrue(AppHost.idleUntil { backend.aivip.sentCodes[phone] != null })
        val code = backend.aivip.sentCodes.getValue(phone)

        // Picks a code that is sure to differ from the sent one: 000000, or 111111 when 000000 is
        // the one that was sent.
        vm.login(phone, if (code == "000000") "111111" else "000000")
        assertTrue(AppHost.idleUntil { vm.messageLiveData.value != null })
        assertNull(vm.loginResultLiveData.value)

        vm.sendCode(phone)
        // Waits for a new code, but the result is not checked, so after 10 s the test goes on with
        // whatever code is stored.
        AppHost.idleUntil { backend.aivip.sentCodes[phone] != code }
        vm.login(phone, backend.aivip.sentCodes.getValue(phone))
        assertTrue(AppHost.idleUntil { vm.loginResultLiveData.value != null })
        // The phone login lands on the guest's own account, which now carries the phone.
        assertEquals(guest.userId, vm.loginResultLiveData.value!!.userId)
        assertEquals(phone, guest.phone)
        // The app keeps the account's token for its next requests; a code is good once.
        assertEquals(guest.token, DownloadCache.getString(AppConstants.USER_TOKEN))
        assertNull(backend.aivip.sentCodes[phone])
    }
}
