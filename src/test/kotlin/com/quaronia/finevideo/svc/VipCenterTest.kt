/*
 * Launches the VIP center with a guest session and expects it to start the login page for a result
 * right away, with request code 1026. Clicking the upgrade view must then start the VIP page for a
 * result, with request code 1009. Each start is popped from the activity's shadow in order, so the
 * login must be read before the upgrade click.
 */
package com.quaronia.finevideo.svc

import android.content.Intent
import android.view.View
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The VIP center (opened as Mine opens it) asks an account without a verified phone to log in, and sells more VIP. */
@RunWith(RobolectricTestRunner::class)
class VipCenterTest {
    /**
     * A getter, so each read returns the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // The ?. skips the stop when AppHost holds no backend.
        AppHost.backend?.stop()
    }

    @Test
    fun theCenterAsksForAPhoneLoginAndItsUpgradeOpensTheVipPage() {
        guestSession()
        val center = AppHost.launch(Intent().setClass(app, VipCenterActivity::class.java), seconds = 1)
        // This pops the oldest start-for-result record, which is the login started during launch.
        val login = shadowOf(center).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(1026, login.requestCode)

        center.findViewById<View>(R.id.tv_upgrade_vip).performClick()
        val vip = shadowOf(center).nextStartedActivityForResult
        assertEquals(VipActivity::class.java.name, vip.intent.component!!.className)
        assertEquals(1009, vip.requestCode)
    }
}
