/*
 * Checks that the compressor ignores an empty path and a path to a missing file, and that a 1 KB
 * file yields start, then success, with the same File back. A recording listener collects the
 * callbacks, and Robolectric supplies a context with a writable cache directory.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.zibin.luban.OnCompressListener
import com.quaronia.finevideo.AppHost

/** Pictures chosen for upload or making go through the compressor: no path or no file starts nothing. */
@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {
    /**
     * Records each callback's name in the order it arrives and keeps the file given to onSuccess,
     * so one instance gathers both the ignored calls and the later successful one.
     */
    private class Heard : OnCompressListener {
        val events = mutableListOf<String>()
        var result: File? = null
        override fun onStart() {
            events += "start"
        }

        override fun onSuccess(file: File) {
            events += "success"
            result = file
        }

        override fun onError(e: Throwable) {
            events += "error"
        }
    }

    @Test
    fun onlyAnExistingFileIsCompressedAndASmallOneComesBackAsItIs() {
        val context = RuntimeEnvironment.getApplication()
        val heard = Heard()
        ImageCompressor.compressFile(context, "", heard)
        ImageCompressor.compressFile(context, File(context.cacheDir, "missing.jpg").path, heard)
        AppHost.idle(1)
        // Neither earlier call may fire any callback, not even onStart.
        assertTrue(heard.events.isEmpty())

        val small = File(context.cacheDir, "small.jpg").apply { writeBytes(ByteArray(1024)) }
        ImageCompressor.compressFile(context, small.path, heard)
        // Waiting for the result lets a callback that arrives after compressFile returns still be
        // counted.
        AppHost.idleUntil { heard.result != null }
        assertEquals(listOf("start", "success"), heard.events)
        // File equality compares paths, so the small file comes back as itself and not as a new
        // copy.
        assertEquals(small, heard.result)
    }
}
