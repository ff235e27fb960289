package com.quaronia.finevideo

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import backend.ApiBackend
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.ui.widget.appwidget.BannerListAppWidgetProvider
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

/** The banner notification service, the home-screen widget and push. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        PushClient.setRegIdForTest(null)
        AppHost.backend?.stop()
    }

    /** Four list banners from the backend start the foreground banner notification with them. */
    @Test
    fun listBannersStartTheBannerNotificationService() {
        AppHost.startBackend(ApiBackend())
        BannerNotificationHelper.loadBanners()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedService() != null })
        assertEquals(NiceForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(4, BannerNotificationHelper.bannerConfigs.size)
    }

    /** The splash has the banner widget pinned when none is placed, and redrawn when one is: a tap opens the app. */
    @Test
    fun splashPinsTheBannerWidgetThenKeepsItDrawn() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgets.setRequestPinAppWidgetSupported(true)
        AppHost.start(screens = 1, print = false)
        assertTrue(AppHost.idleUntil { WidgetHelper.getWidgetCount() == 1 })
        AppHost.start(screens = 1, print = false)
        val id = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, BannerListAppWidgetProvider::class.java)).single()
        assertTrue(AppHost.idleUntil { widgets.getViewFor(id) != null })
        while (shadowOf(app).nextStartedActivity != null) continue
        widgets.getViewFor(id).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** After the privacy step the vivo push module turns push on and hands the device's id to the backend. */
    @Test
    fun vivoPushHandsItsRegistrationIdToTheBackend() {
        val user = guestSession()
        PushClient.setRegIdForTest("reg-1")
        LaunchHandler.onLaunchReady()
        assertTrue(AppHost.idleUntil { synchronized(AppHost.backend!!) { user.pushRegIds[6] } == "reg-1" })
    }
}
