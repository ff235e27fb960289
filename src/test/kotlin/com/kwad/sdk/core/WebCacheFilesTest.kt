/*
 * Tests WebCacheFiles.unzip on a zip built in the test. Entries are written into the package's
 * folder, keeping their subfolders, until one whose name climbs out with "../". Unpacking stops
 * there, so entries after it are skipped too.
 */
package com.kwad.sdk.core

import android.app.Application
import com.kwad.sdk.core.webview.offline.WebCacheFiles
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebCacheFilesTest {
    /**
     * Writes each name and text pair as one entry, in order; the order matters because unzip stops
     * at the escaping entry.
     */
    private fun zip(file: File, vararg entries: Pair<String, String>) = file.also {
        ZipOutputStream(it.outputStream()).use { out ->
            for ((name, text) in entries) {
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
    }

    @Test
    fun packageUnpacksIntoItsFolderAndStopsAtAnEntryLeavingIt() {
        val app = KwadTestSupport.app()
        val target = File(WebCacheFiles.getDirPath(app, "1001"))
        val pack = zip(File(app.cacheDir, "page.zip"), "index.html" to "<p>ad</p>", "js/app.js" to "run()",
            "../escape.txt" to "x", "late.css" to "p{}")
        WebCacheFiles.unzip(app, pack.path, target.path)
        assertEquals("<p>ad</p>", File(target, "index.html").readText())
        assertEquals("run()", File(target, "js/app.js").readText())
        // The escaping entry would land in the target folder's parent.
        assertFalse(File(target.parentFile, "escape.txt").exists())
        // late.css follows the escaping entry, so its absence shows unzip stops there rather than
        // skipping one entry.
        assertFalse(File(target, "late.css").exists())
    }
}
