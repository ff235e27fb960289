/*
 * Runs the image animation view model against a local cloud service, whose base URL is passed in
 * through a system property. A blank 64 by 80 PNG is given as Base64 and an item of action type 5
 * is applied. The test then waits until a result path is set and loading has ended. The file at
 * that path must start with the RIFF header and match, byte for byte, the Base64 in
 * imageUrlLiveData. It must also come from a single cloud request.
 */
package com.quaronia.finevideo.module.aieffect

import cloud.CloudServices
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The image animation editor (type 5) gets a video of the photo from the cloud and keeps it as a file its player plays. */
@RunWith(RobolectricTestRunner::class)
class ImageAnimationTest {
    private val cloud = CloudServices()

    @After
    fun stop() {
        // Stops the cloud service and the backend, if one was started, so neither keeps running
        // into the next test.
        cloud.stop()
        AppHost.backend?.stop()
    }

    @Test
    fun thePhotoComesBackAsAVideoFileForThePlayer() {
        guestSession()
        // start() returns the cloud's address. The property is set before the view model is
        // created, so its request goes to this local service.
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 80, BufferedImage.TYPE_INT_RGB), "png", it) }
        val vm = AIEffectImageAnimationViewModel()
        vm.markImageSaved(Base64.getEncoder().encodeToString(photo.toByteArray()))

        vm.applyItem(AIEffectClassifyInfoItem(actionType = 5, classifyUrl = "nod", name = "nod"))
        assertTrue(AppHost.idleUntil { vm.resultVideoUrl.isNotEmpty() && vm.loadingLiveData.value == false })
        val video = File(vm.resultVideoUrl).readBytes()
        assertEquals("RIFF", String(video, 0, 4))
        // imageUrlLiveData holds the same video as Base64, so decoding it must give the file's
        // bytes.
        assertEquals(video.toList(), Base64.getDecoder().decode(vm.imageUrlLiveData.value).toList())
        assertEquals(1, cloud.served.size)
    }
}
