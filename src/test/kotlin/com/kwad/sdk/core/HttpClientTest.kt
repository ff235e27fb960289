/*
 * Tests HttpClient.doPost against a loopback server. A multipart form is sent, and the status code
 * and body come back in the response. With nothing listening, the response holds
 * NetworkError.NETWORK_ERROR's code and the ConnectException. No Android runner is needed here.
 */
package com.kwad.sdk.core

import com.kwad.sdk.core.network.NetworkError
import com.kwad.sdk.core.network.http.HttpClient
import com.kwad.sdk.export.proxy.AdHttpBodyBuilder
import java.net.ConnectException
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpClientTest {
    private val form = AdHttpBodyBuilder { it.addFormDataPart("event", "show") }

    init {
        // The client's charset is hidden (blank); the host names one.
        HttpClient.charset = "UTF-8"
    }

    @Test
    fun postsAFormAndReadsTheAnswer() {
        var received = ""
        KwadTestSupport.Server(200, "{\"result\":1}") { received = it }.use { server ->
            val response = HttpClient.doPost(server.url("/log"), null, form)
            assertEquals(200, response.code)
            assertEquals("{\"result\":1}", response.content)
            // The server's onRequest hands over the raw request body, so the form part name and
            // its value appear as plain text.
            assertTrue(received.contains("name=\"event\"") && received.contains("show"))
        }
    }

    @Test
    fun unreachableServerGivesTheNetworkError() {
        // Binding port 0 and closing at once yields a port that nothing listens on, so the
        // connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        val response = HttpClient.doPost("http://127.0.0.1:$port/log", null, form)
        assertEquals(NetworkError.NETWORK_ERROR.errorCode, response.code)
        assertTrue(response.exception is ConnectException)
    }
}
