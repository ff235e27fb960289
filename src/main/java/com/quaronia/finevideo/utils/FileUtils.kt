package com.quaronia.finevideo.utils

import com.quaronia.finevideo.AppContext
import java.io.File

/** The app's folders (under its external files folder, else its internal one), made on first use. */
object FileUtils {

    fun getRootDirPath(): String = (AppContext.instance.getExternalFilesDir(null) ?: AppContext.instance.filesDir).absolutePath

    fun getVideoDir(): String = dir("video")

    private fun dir(name: String): String = File(getRootDirPath(), name).apply { mkdirs() }.absolutePath
}
