/*
 * Compresses one image file with Luban, writes the output to FileUtils' temp directory with alpha
 * kept, and reports through the caller's listener.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object ImageCompressor {
    fun compressFile(context: Context, path: String, listener: OnCompressListener) {
        // An empty path or a missing file returns silently, so the listener is never called.
        if (TextUtils.isEmpty(path)) {
            return
        }
        val srcFile = File(path)
        if (srcFile.exists()) {
            Luban.with(context)
                .load(srcFile)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getTempDir())
                .setFocusAlpha(true)
                .setCompressListener(listener)
                .launch()
        }
    }
}
