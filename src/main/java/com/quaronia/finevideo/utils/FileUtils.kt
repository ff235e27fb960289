package com.quaronia.finevideo.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import androidx.core.content.FileProvider
import com.quaronia.finevideo.AppContext
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale

/**
 * The app's folders (under its external files folder, else its internal one, made on first use), the public folder
 * results are saved to, and the file chores the screens share.
 */
object FileUtils {

    fun getRootDirPath(): String = (AppContext.instance.getExternalFilesDir(null) ?: AppContext.instance.filesDir).absolutePath

    fun getVideoDir(): String = dir("video")

    fun getCacheDir(): String = dir("cache")

    fun getVideoCacheDir(): String = dir("video_cache")

    fun getTempDir(): String = dir("temp")

    fun downloadDir(): String = dir("download")

    fun getMaterialDir(): String = dir("material")

    fun getExpressionDir(): String = dir("expression")

    /** The public folder results are saved to, where the gallery finds them. */
    fun getSaveDir(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }.absolutePath

    /** The folder type a download manager puts app downloads in. */
    fun getFileRoot(): String = Environment.DIRECTORY_DOWNLOADS

    fun getMaterialPath(fileName: String): String = getMaterialDir() + File.separator + fileName

    fun getApkPath(versionName: String): String = downloadDir() + File.separator + versionName + ".apk"

    /** A new path in the temp folder, ending with [suffix]. */
    fun createTempFilePath(suffix: String): String = getTempDir() + File.separator + System.currentTimeMillis() + suffix

    /** A new path in the public save folder, ending with [fileName]. */
    fun generateDcimPath(fileName: String): String = getSaveDir() + File.separator + System.currentTimeMillis() + fileName

    fun getFileByPath(path: String?): File = File(path.orEmpty())

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    fun createDir(path: String): Boolean = File(path).run { isDirectory || mkdirs() }

    /** Deletes the file or folder at [path] with all it holds. */
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).deleteRecursively()

    /** Deletes what the folder at [path] holds, keeping the folder. */
    fun clearDir(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    fun copyFile(source: File, destPath: String) {
        File(destPath).parentFile?.mkdirs()
        source.copyTo(File(destPath), overwrite = true)
    }

    fun getFolderSize(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    /** A byte count as B, KB, MB or GB with two decimals. */
    fun formatSize(size: Long): String {
        var value = size.toDouble()
        val units = listOf("B", "KB", "MB", "GB")
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    fun fileLength(path: String): Long = File(path).length()

    /** [length] bytes of the file at [path] from [offset]. */
    fun readRange(path: String, offset: Int, length: Int): ByteArray = RandomAccessFile(path, "r").use {
        it.seek(offset.toLong())
        ByteArray(length).also { bytes -> it.readFully(bytes) }
    }

    fun saveBitmap(bitmap: Bitmap, path: String) {
        File(path).parentFile?.mkdirs()
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the system installer on the package at [path]. */
    fun installApk(context: Context, path: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName, File(path))
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    private fun dir(name: String): String = File(getRootDirPath(), name).apply { mkdirs() }.absolutePath
}
