/*
 * Walks the app's start path under Robolectric against a fresh backend: the launcher splash and
 * its ad, the main activity, the home screen's sign-in popup and exit dialog, a failing ad, a
 * special channel and the hot-start ad screen. Activities the app starts are not launched by
 * Robolectric, so each test takes the started intent from the application shadow and launches it
 * through AppHost, idling the main looper in between. The reset turns ad failures back off and
 * stops the backend AppHost holds.
 */
package com.quaronia.finevideo

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.ApiBackend
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.yao.guang.adcore.ad.loader.AdLoader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import unnamed.ChannelConfig
import unnamed.PrivacyConfig
import unnamed.SignRepository

/** The start: launch and splash, the hot-start splash ad, the home screen and its exit dialog. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        AdLoader.setLoadsFail(false)
        AppHost.backend?.stop()
    }

    /**
     * Depth-first, parent before children: returns the first view the test accepts, or null when
     * no view in the tree does.
     */
    private fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun text(activity: Activity, text: String) =
        find(activity.window.decorView) { it.isShown && (it as? TextView)?.text?.toString() == text }

    /**
     * An ad counts as shown when any visible TextView's text starts with "ad ".
     */
    private fun adShown(activity: Activity) =
        find(activity.window.decorView) { it.isShown && (it as? TextView)?.text?.startsWith("ad ") == true } != null

    /** Launch: the splash shows its ad; once the ad is over the home screen opens with the backend's tabs. */
    private fun launchToMain(): Activity {
        AppHost.startBackend(ApiBackend())
        // seconds = 0 launches without idling, so no app time passes before the wait for the ad
        // begins.
        val splash = AppHost.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, seconds = 0)
        assertEquals("com.quaronia.finevideo.module.splash.SplashActivity", splash.javaClass.name)
        assertTrue(AppHost.idleUntil { adShown(splash) })
        // The started activity is only peeked at here; the next line takes it and launches it.
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val main = AppHost.launch(shadowOf(app).nextStartedActivity, seconds = 2)
        assertEquals("com.quaronia.finevideo.ui.activity.MainActivity", main.javaClass.name)
        // The splash must have finished itself once it hands over to the main activity.
        assertTrue(splash.isFinishing)
        return main
    }

    @Test
    fun launchReachesMainThroughTheSplashAd() {
        val main = launchToMain()
        val bar = main.findViewById<ViewGroup>(main.resources.getIdentifier("ll_main_tab_bar", "id", app.packageName))
        // There must be one tab view per tab the backend serves.
        assertEquals(AppHost.backend!!.tabs.size, bar.childCount)
    }

    @Test
    fun homeOffersTodaysSignInWhichSignsTheDay() {
        val main = launchToMain()
        // The day's sign-in popup opens by itself once main is shown.
        assertTrue(AppHost.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(main.resources.getIdentifier("tv_btn_sign", "id", app.packageName)).performClick()
        assertTrue(AppHost.idleUntil { !popup.isShowing })
        // An account on the backend with one signed day shows that the click reached the server.
        assertTrue(AppHost.backend!!.users.values.any { it.signDays == 1 })
    }

    /** The home's tab load returns only once the day's sign config is in, so the tabs never come before it. */
    @Test
    fun tabLoadReturnsWithTheSignConfigIn() {
        AppHost.startBackend(ApiBackend())
        // A config of zeros and blanks is saved first; join() waits for the whole tab load, so the
        // check after it sees the config that load left.
        SignRepository.saveSignConfig(SignConfig(0, "", "", "", "", "", 0, "", "", "", 0))
        runBlocking { MainVM().getTabInfoByServer().join() }
        assertTrue(SignRepository.isSignAvailable())
    }

    @Test
    fun failedSplashAdStillReachesMain() {
        AdLoader.setLoadsFail(true)
        // With every ad load failing, start still reaches exactly two screens: the splash, then
        // main.
        val screens = AppHost.start(screens = 2, print = false).map { it.javaClass.simpleName }
        assertEquals(listOf("SplashActivity", "MainActivity"), screens)
    }

    @Test
    fun specialChannelSplashLeavesTheAppWithoutTheHomeScreen() {
        PrivacyConfig.getInstance().setAgreed(true)
        // With privacy agreed, channel type 62 and a nature user, the splash starts nothing, so
        // start stops after one screen and that screen is finishing.
        ChannelConfig.instance.customActivityChannel = ChannelConfig.ChannelType62
        ChannelConfig.instance.isNatureUser = true
        val screens = AppHost.start(screens = 2, print = false)
        assertEquals(listOf("SplashActivity"), screens.map { it.javaClass.simpleName })
        assertTrue(screens.single().isFinishing)
    }

    @Test
    fun hotStartSplashAdShowsAndCloses() {
        val intent = Intent().setClassName(app, "com.quaronia.finevideo.module.splashad.SplashAdActivity")
        val activity = AppHost.launch(intent, seconds = 1)
        assertTrue(adShown(activity))
        // The close text must exist on the ad screen, and one idle second after the click the
        // activity must be finishing.
        text(activity, "close")!!.performClick()
        AppHost.idle(1)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnMainShowsTheExitDialogWhoseExitEndsTheApp() {
        val main = launchToMain()
        // the day's sign-in opens first
        AppHost.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The back press comes after the sign-in popup has opened, so latestPopupWindow afterwards
        // is the exit dialog, not the sign-in one.
        main.onBackPressed()
        AppHost.idle(1)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val exit = popup.contentView.findViewById<View>(main.resources.getIdentifier("tv_btn_exit", "id", app.packageName))
        exit.performClick()
        assertTrue(main.isFinishing)
        // Exit both finishes main and kills the app's own process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
