package com.quaronia.finevideo.scratch

import android.content.Intent
import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun wheel() {
        AppHost.startBackend(ApiBackend())
        val app = RuntimeEnvironment.getApplication()
        val a = AppHost.launch(Intent().setClassName(app, "com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity"), 3)
        println(AppHost.describe(a))
    }
    @Test
    fun login() {
        AppHost.startBackend(ApiBackend())
        val app = RuntimeEnvironment.getApplication()
        val a = AppHost.launch(Intent().setClassName(app, "com.quaronia.finevideo.ui.activity.LoginActivity"), 1)
        println(AppHost.describe(a))
    }
}
