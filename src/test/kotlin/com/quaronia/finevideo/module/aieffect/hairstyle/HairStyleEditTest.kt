package com.quaronia.finevideo.module.aieffect.hairstyle

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import cloud.CloudServices
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleChildFragment
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleVM
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Hair style (type 7): the editor's photo, its classify tabs from the backend, a tab's styles, a style fused
 * into the photo by the cloud, saved; a locked style opens the unlock page first. The editor's tab set-up parses a
 * blank colour, so a tab is hosted as the editor hosts it (its view model is the activity's) in a plain activity.
 */
@RunWith(RobolectricTestRunner::class)
class HairStyleEditTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()
    private lateinit var editor: AIEffectHairStyleVM
    private lateinit var list: RecyclerView
    private lateinit var tab: AIEffectHairStyleChildFragment
    private lateinit var host: FragmentActivity

    @Before
    fun start() {
        guestSession(backend)
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        val photo = File(app.cacheDir, "face.png").apply { writeBytes(facePng()) }
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        editor = ViewModelProvider(host)[AIEffectHairStyleVM::class.java]
        // As AIEffectEditNavigator.startHairStyleEdit hands on the photo (under a blank key).
        editor.loadFromIntent(Intent().putExtra("", LocalFile(photo.path, photo.length(), 0)))
        assertTrue(AppHost.idleUntil { editor.classifyListLiveData.value?.size == 4 })
        val classify = editor.classifyListLiveData.value!![1]
        tab = AIEffectHairStyleChildFragment.newInstance(classify.id, editor.templateId, editor.sourceTag, editor.faceShape, false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        list = tab.requireView() as RecyclerView
        assertTrue(AppHost.idleUntil { list.adapter!!.itemCount == 6 })
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    private fun click(position: Int) {
        val adapter = list.adapter as AIEffectHairStyleChildListAdapter
        adapter.onItemClickListener.onItemClick(adapter, list, position)
    }

    @Test
    fun aPickedStyleIsFusedIntoThePhotoByTheCloudAndSaved() {
        val photo = editor.imageLiveData.value
        click(0)
        assertTrue(AppHost.idleUntil { editor.selectedItem?.name == "hair 1" && editor.loadingLiveData.value == false })
        val fused = editor.imageLiveData.value!!
        assertNotEquals(photo, fused)
        assertEquals(1, cloud.served.size)

        editor.saveCurrentImage()
        assertTrue(AppHost.idleUntil { editor.saveStateLiveData.value == VolcEngineSaveState.SUCCESS })
        editor.saveCurrentImage()
        assertTrue(AppHost.idleUntil { editor.saveStateLiveData.value == VolcEngineSaveState.SAVED })

        // Picked again after another style, the first is shown from the cache, with no second request.
        click(1)
        assertTrue(AppHost.idleUntil { editor.selectedItem?.name == "hair 2" && editor.loadingLiveData.value == false })
        click(0)
        assertTrue(AppHost.idleUntil { editor.imageLiveData.value == fused })
        assertEquals(2, cloud.served.size)
    }

    @Test
    fun aLockedStyleOpensTheUnlockPageAndIsMadeOnceUnlocked() {
        click(2)
        AppHost.idle(1)
        assertEquals(VipOrAdUnLockPageActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(cloud.served.isEmpty())

        // The editor hands the unlock page's result on to the tab shown.
        @Suppress("DEPRECATION")
        tab.onActivityResult(1041, Activity.RESULT_OK, Intent())
        assertTrue(AppHost.idleUntil { editor.selectedItem?.name == "hair 3" && editor.loadingLiveData.value == false })
        assertEquals(1, cloud.served.size)
    }
}
