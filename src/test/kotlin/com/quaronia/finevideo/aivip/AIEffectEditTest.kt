package com.quaronia.finevideo.aivip

import cloud.CloudServices
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonViewModel
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An AI effect editor makes its picture through the cloud, one request per 3 s at most, and saves it. */
@RunWith(RobolectricTestRunner::class)
class AIEffectEditTest {
    private val cloud = CloudServices()

    @After
    fun stop() = cloud.stop()

    private val photo: String = Base64.getEncoder().encodeToString(facePng())

    /** The cartoon editor on [photo], signed in as a guest, with the cloud stand-in started. */
    private fun cartoonEditor(): AIEffectCartoonViewModel {
        guestSession()
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        return AIEffectCartoonViewModel().apply { markImageSaved(photo) }
    }

    private fun style(n: Int) = AIEffectClassifyInfoItem(actionType = 1, classifyUrl = "style-$n", name = "style $n")

    @Test
    fun theCartoonEditorMakesItsPictureInTheCloudAtMostOnceIn3sAndSavesIt() {
        val vm = cartoonEditor()

        // A request started just now: another one within 3 s is refused with a toast.
        vm.lastRequestTime = System.currentTimeMillis()
        vm.applyItem(style(1))
        AppHost.idle(1)
        assertTrue(cloud.served.isEmpty())
        assertEquals(photo, vm.imageUrlLiveData.value)

        vm.lastRequestTime = System.currentTimeMillis() - 3_001
        vm.applyItem(style(1))
        assertTrue(AppHost.idleUntil { vm.imageUrlLiveData.value != photo && vm.loadingLiveData.value == false })
        val picture = vm.imageUrlLiveData.value!!
        assertNotEquals(null, ImageIO.read(Base64.getDecoder().decode(picture).inputStream()))
        assertEquals(1, cloud.served.size)

        vm.saveCurrentImage()
        assertTrue(AppHost.idleUntil { vm.saveStateLiveData.value == VolcEngineSaveState.SUCCESS })
        // Saved once, the same picture is not written again.
        vm.saveCurrentImage()
        assertTrue(AppHost.idleUntil { vm.saveStateLiveData.value == VolcEngineSaveState.SAVED })
    }

    /** Each effect the backend lists is made on its own, not handed the picture of another. */
    @Test
    fun eachListedEffectMakesItsOwnPicture() {
        val vm = cartoonEditor()
        vm.loadClassifyList()
        assertTrue(AppHost.idleUntil { vm.classifyListLiveData.value!!.isNotEmpty() })
        val free = vm.classifyListLiveData.value!!.drop(1).filter { it.lockType == 0 }
        for ((made, item) in free.take(2).withIndex()) {
            vm.lastRequestTime = 0
            vm.applyItem(item)
            assertTrue(AppHost.idleUntil { cloud.served.size == made + 1 })
        }
    }
}
