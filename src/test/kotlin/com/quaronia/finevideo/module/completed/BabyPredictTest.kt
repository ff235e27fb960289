package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.ApiBackend
import cloud.CloudServices
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Baby predict's result page: the other gender is behind the unlock page; once unlocked, the parent's face is
 * fused into the baby template and aged to a child by the cloud, and shown.
 */
@RunWith(RobolectricTestRunner::class)
class BabyPredictTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    private fun face(name: String) = File(app.cacheDir, name).apply { writeBytes(facePng()) }.path

    @Test
    fun theOtherGenderIsUnlockedThenMadeByTheCloud() {
        val info = BabyPredictInfo(face("father.png"), face("mother.png"), face("boy.png"), "girl-face", "model-girl", "project-girl",
            "boy-face", "model-boy", "project-boy", false)
        // The page's extras share one blank key: the predict info is the one it reads.
        val page = AppHost.launch(Intent(app, BabyPredictCompletedActivity::class.java).putExtra("", Gson().toJson(info)), seconds = 1)
            as BabyPredictCompletedActivity
        page.findViewById<View>(page.resources.getIdentifier("fl_girl", "id", page.packageName)).performClick()
        val unlock = shadowOf(app).nextStartedActivity
        assertEquals(BabyPredictVipOrAdUnLockPageActivity::class.java.name, unlock.component?.className)

        shadowOf(page).receiveResult(unlock, Activity.RESULT_OK, Intent().putExtra("", true))
        assertTrue(AppHost.idleUntil(20) { page.viewModel.girlCompletedFilePath?.let { File(it).exists() } == true })
        assertTrue(page.viewModel.selectGirl)
    }
}
