/*
 * Exercises the disk cache. A file fetched from a loopback server is stored under its URL, read
 * back and removed, then stored again after the whole cache is deleted. A 404 answer is not
 * cached, and its message names the path. The journal's LineReader accepts CRLF or LF endings and
 * throws EOFException on a trailing line with no terminator.
 */
package com.kwad.sdk.core

import android.app.Application
import com.kwad.sdk.core.diskcache.lru.LineReader
import com.kwad.sdk.core.diskcache.store.DiskCacheManager
import com.kwad.sdk.core.network.http.ProxyDownloader
import com.kwad.sdk.crash.utils.Charsets
import java.io.ByteArrayInputStream
import java.io.EOFException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiskCacheTest {
    @Test
    fun storesFindsAndRemovesADownloadedFile() {
        KwadTestSupport.app()
        // The server answers every request with 200 and the same body, so store downloads "picture
        // bytes" for whatever URL it is given.
        KwadTestSupport.Server(200, "picture bytes") {}.use { server ->
            val cache = DiskCacheManager.getInstance()
            val url = server.url("/pic.png")
            // A fresh DownloadResult goes in each time, because store writes into it; the failure
            // test reads its msg afterwards.
            assertTrue(cache.store(url, ProxyDownloader.DownloadResult()))
            assertEquals("picture bytes", cache.getCachedFile(url)!!.readText())
            assertTrue(cache.remove(url))
            assertNull(cache.getCachedFile(url))
            // Once the whole cache is deleted, it opens afresh for the next file.
            cache.delete()
            assertTrue(cache.store(url, ProxyDownloader.DownloadResult()))
        }
    }

    @Test
    fun failedDownloadIsNotCached() {
        KwadTestSupport.app()
        KwadTestSupport.Server(404, "") {}.use { server ->
            val url = server.url("/gone")
            val result = ProxyDownloader.DownloadResult()
            assertFalse(DiskCacheManager.getInstance().store(url, result))
            // On failure msg must mention the requested path, here "/gone".
            assertTrue(result.msg!!.contains("/gone"))
            assertNull(DiskCacheManager.getInstance().getCachedFile(url))
        }
    }

    @Test
    fun lineReaderSplitsLinesAndEndsWithEof() {
        // The first line ends in CRLF and the second in LF, and each comes back without its
        // terminator.
        val reader = LineReader(ByteArrayInputStream("libcore.io.DiskLruCache\r\n1\nlast".toByteArray()), Charsets.US_ASCII)
        assertEquals("libcore.io.DiskLruCache", reader.readLine())
        assertEquals("1", reader.readLine())
        // "last" has no newline, so readLine throws instead of returning the partial text.
        try {
            reader.readLine()
            throw AssertionError("an unterminated last line is no line")
        } catch (expected: EOFException) {
        }
        reader.close()
    }
}
