/*
 * Copies a bundled asset into a folder under the app root directory. Whether ResourceUtils reports
 * the copy as done is written into the caller's Ref.BooleanRef.
 */
package com.quaronia.finevideo.ui.activity

import com.blankj.utilcode.util.ResourceUtils
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.StringDecoder

internal fun VipActivity.copyBackgroundVideoFile(result: Ref.BooleanRef) {
    val dstFile = File(
        FileUtils.getRootDirPath() +
            File.separator +
            StringDecoder.decode("", "")
    )
    // mkdir creates only the last path level, and its result is not checked here.
    if (!dstFile.exists()) {
        dstFile.mkdir()
    }
    result.element = ResourceUtils.copyFileFromAssets(
        StringDecoder.decode("", ""),
        dstFile.absolutePath
    )
}
