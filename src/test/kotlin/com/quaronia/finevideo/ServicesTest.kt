package com.quaronia.finevideo

import android.appwidget.AppWidgetManager
import backend.ApiBackend
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.vivo.push.PushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BannerNotificationHelper
import unnamed.WidgetHelper

/** Jobs 32-34: the banner notification service, the home-screen widget and push. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        PushClient.setRegIdForTest(null)
        AppHost.backend?.stop()
    }

    /** Job 32: four list banners from the backend start the foreground banner notification with them. */
    @Test
    fun listBannersStartTheBannerNotificationService() {
        AppHost.startBackend(ApiBackend())
        BannerNotificationHelper.loadBanners()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedService() != null })
        assertEquals(NiceForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(4, BannerNotificationHelper.bannerConfigs.size)
    }

    /** Job 33: once the widget banners arrive, the splash asks the launcher to pin the banner widget when none is placed. */
    @Test
    fun splashPinsTheBannerWidget() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        AppHost.start(screens = 1, print = false)
        assertTrue(AppHost.idleUntil { WidgetHelper.getWidgetCount() == 1 })
    }

    /** Job 34: after the privacy step the vivo push module turns push on and hands the device's id to the backend. */
    @Test
    fun vivoPushHandsItsRegistrationIdToTheBackend() {
        val user = guestSession()
        PushClient.setRegIdForTest("reg-1")
        LaunchHandler.onLaunchReady()
        assertTrue(AppHost.idleUntil { synchronized(AppHost.backend!!) { user.pushRegIds[6] } == "reg-1" })
    }
}
