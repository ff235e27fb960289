/*
 * Drives the Tencent, Volcengine and Baidu helpers over real HTTP against a backend and cloud
 * server started for each test, then checks both what a helper returns and what each server
 * recorded in its served list. The face-fusion call fetches a temporary key from the backend
 * before it signs its cloud request, so both servers must be up before any helper is called.
 */
package com.quaronia.business.net

import backend.ApiBackend
import cloud.CloudServices
import com.quaronia.business.bean.MergeInfo
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.facePng
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud helpers against the cloud stand-in, their keys from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudNetHelperTest {
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        // Set before any helper call, so the helpers reach the address that cloud.start() has just
        // opened.
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    /**
     * Base64 of the generated face PNG, which is the form every helper here takes its picture in.
     */
    private val face: String = Base64.getEncoder().encodeToString(facePng())

    /**
     * True only when the string is non-null and its decoded bytes are a picture ImageIO can read;
     * ImageIO gives null for non-image bytes.
     */
    private fun isImage(base64: String?) = base64 != null && ImageIO.read(Base64.getDecoder().decode(base64).inputStream()) != null

    @Test
    fun fuseFaceIsSignedWithTheBackendsTemporaryKeyAndReturnsAnImage() = runBlocking {
        val response = TCNetHelper.requestImageFaceFusionService(listOf(MergeInfo("face-1", face)), "model-1", "project-1").response

        assertNull(response.error)
        assertTrue(isImage(response.fusedImage))
        // single() fails unless the backend served exactly one request, so the key must be fetched
        // exactly once for one call.
        assertTrue(backend.served.single().startsWith("HttpResult<TCTempKeyBean> "))
        val headers = cloud.served.single().headers
        assertEquals("FuseFace", headers["X-tc-action"])
        // The TC3 header shape: a credential id, a yyyy-MM-dd day, the facefusion service, exactly
        // the two signed headers and a 64-character signature.
        assertTrue(headers["Authorization"]!!.matches(Regex(
            "TC3-HMAC-SHA256 Credential=[-\\w]+/\\d{4}-\\d\\d-\\d\\d/facefusion/tc3_request, SignedHeaders=content-type;host, Signature=\\w{64}"
        )))
        assertNotNull(headers["X-tc-token"])
    }

    @Test
    fun videoJobIsPolledUntilItsVideoIsServed() = runBlocking {
        // The job finishes 300 ms after it is submitted, so the first query sees 3 and a query
        // after the 400 ms sleep sees 7.
        cloud.jobMillis = 300
        val jobId = TCNetHelper.submitVideoFaceDrivenJob(face, "model-2", "project-2").response.jobId!!

        assertEquals(3, TCNetHelper.queryVideoJob(jobId).response.jobStatusCode)
        Thread.sleep(400)
        val done = TCNetHelper.queryVideoJob(jobId).response
        assertEquals(7, done.jobStatusCode)
        // The output URL is fetched for real, and its first four bytes must read RIFF.
        val video = java.net.URL(done.videoJobOutput!!.videoUrl).readBytes()
        assertEquals("RIFF", String(video, 0, 4))
    }

    @Test
    fun cancelledFaceFusionJobReportsFailure() = runBlocking {
        val jobId = TCNetHelper.submitVideoFaceFusionJob(listOf(MergeInfo("face-1", face)), "model-3", "project-3")
            .response.jobId!!
        // The cancel request is signed by CancelVideoFaceFusionJobPost; a refused signature would leave the job running.
        TCNetHelper.cancelVideoFaceFusionJob(jobId)

        assertEquals(5, TCNetHelper.queryVideoFaceFusionJob(jobId).response.jobStatusCode)
    }

    @Test
    fun volcengineAndBaiduReturnTheirImages() = runBlocking {
        assertTrue(isImage(VolcNetHelper.requestJPCartoon("anime", face).image))
        assertTrue(isImage(BDNetHelper.requestStyleTrans(face, "cartoon").image))
    }

    @Test
    fun failedAnswersReachTheErrorMappings() = runBlocking {
        // From here every cloud answer fails, and each provider reports it differently: Tencent
        // puts an error in the response, Volcengine throws, and Baidu returns an error_code in the
        // body.
        cloud.failing = true
        val tcError = TCNetHelper.requestImageFaceFusionService(listOf(MergeInfo("face-1", face)), "m", "p").response.error!!
        assertEquals("default", TCNetHelper.mapVisualError(tcError, "default").toastMsg)

        val volcError = runCatching { VolcNetHelper.requestFacePretty(face) }.exceptionOrNull()!!
        // The error body of the HTTP failure is read by the mapping.
        assertEquals("code = 50500, msg = Internal Error", VolcNetHelper.handleException(volcError, "default").serverMsg)

        assertEquals(282000, BDNetHelper.requestStyleTrans(face, "cartoon").error_code)
    }
}
