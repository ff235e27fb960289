/*
 * Writes a Bitmap into the shared Pictures collection through MediaStore and returns its content
 * Uri, or null on failure. saveToGallery names the file with a timestamp, and saveBitmap then
 * inserts a row with insertImage, opens a stream on it, compresses by file extension and calls
 * finalizeImage. On Q and later the row is inserted as pending and cleared afterwards. Below Q a
 * concrete file path is chosen and made unique with queryImageUriByPath, then handed back through
 * OutputFileHolder so its size can be stored, and the media scanner is notified.
 */
package com.teltenex.star.page.tab2.vm

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.Locale
import unnamed.AppLogger

class DoudoustarTab2DetailVM : ViewModel() {
    private val logTag = "DoudoustarTab2DetailVM"

    /**
     * This is a member extension, so it can be called only with this VM in scope, as saveToGallery
     * does. It returns null when the row can't be inserted or its stream can't be opened.
     */
    fun Bitmap.saveBitmap(
        context: Context,
        fileName: String,
        relativePath: String? = null,
        quality: Int = 100
    ): Uri? {

        val resolver = context.contentResolver

        // insertImage fills this only below Q, so on Q and later finalizeImage receives null.
        val outputFileTaker: OutputFileHolder = OutputFileHolder()

        val uri = insertImage(resolver, fileName, relativePath, outputFileTaker)

        if (uri == null) {
            AppLogger.debug(logTag, "insert: error: uri == null")
            return null
        }

        val outputStream = openOutputStream(uri, resolver) ?: return null

        // Compression writes through the stream of the new row, and the row is finalized while
        // still inside use.
        outputStream.use {
            compress(compressFormatOf(fileName), quality, it)

            finalizeImage(uri, context, resolver, outputFileTaker.file)
        }

        return uri
    }

    /**
     * Turns a FileNotFoundException from the resolver into a logged null, so saveBitmap can return
     * early.
     */
    private fun openOutputStream(uri: Uri, resolver: ContentResolver): OutputStream? {
        return try {
            resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            AppLogger.error(logTag, "save: open stream error: $e")
            null
        }
    }

    /**
     * Public top-level folder that every save goes under, with the optional relativePath below it.
     */
    private val picturesDirectory = Environment.DIRECTORY_PICTURES


    /**
     * The MIME type comes from the name's extension and is left out when unknown. DATE_ADDED and
     * DATE_MODIFIED are stored in seconds, so 1700000000123 ms becomes 1700000000.
     */
    private fun insertImage(
        resolver: ContentResolver,
        fileName: String,
        relativePath: String?,
        outputFileTaker: OutputFileHolder? = null
    ): Uri? {
        val values = ContentValues()

        MimeTypeMap
            .getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName))
            ?.let { mimeType ->
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
            }

        val nowSeconds = System.currentTimeMillis() / 1000
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, nowSeconds)
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, nowSeconds)

        // From Q the location goes in RELATIVE_PATH, for example Pictures/sub. IS_PENDING = 1
        // hides the row until finalizeImage clears it, and no name de-duplication happens on this
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val bitmapDirectory = if (relativePath != null)
                "$picturesDirectory/$relativePath"
            else picturesDirectory

            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, bitmapDirectory)
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)

            val collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            return resolver.insert(collectionUri, values)
        }

        // Below Q the absolute directory is built by hand and created if it is absent; the insert
        // is abandoned if mkdirs fails.
        var bitmapDirectory = Environment.getExternalStoragePublicDirectory(picturesDirectory)
        if (relativePath != null)
            bitmapDirectory = File(bitmapDirectory, relativePath)

        @Suppress("DEPRECATION")
        if (!bitmapDirectory.exists() && !bitmapDirectory.mkdirs()) {
            AppLogger.error(logTag, "save: error: can't create Pictures directory")
            return null
        }

        var bitmapFile = File(bitmapDirectory, fileName)
        val pathWithoutExtension = bitmapFile.nameWithoutExtension
        val extension = bitmapFile.extension
        var index = 0

        // Pick a free "name(n).ext" while a file or media entry already uses the path
        var uri = queryImageUriByPath(resolver, bitmapFile.absolutePath)
        // For example, if a.jpg is taken, this tries a(1).jpg and then a(2).jpg until no file or
        // row matches. A name with no extension gives a(1). with a trailing dot.
        while (uri != null) {
            val indexedFileName = "$pathWithoutExtension(${++index}).$extension"
            bitmapFile = File(bitmapDirectory, indexedFileName)
            uri = queryImageUriByPath(resolver, bitmapFile.absolutePath)
        }
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, bitmapFile.name)
        // The deprecated DATA column is how the concrete file path is given before Q.
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.ImageColumns.DATA, bitmapFile.absolutePath)

        // Hands the chosen file back so finalizeImage can record its length.
        outputFileTaker?.let {
            it.file = bitmapFile
        }
        return resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * Below Q, this stores the file's byte size when a file was handed over, updates the row and
     * broadcasts a scan request for the uri. From Q, setting IS_PENDING to 0 publishes the row.
     */
    private fun finalizeImage(uri: Uri, context: Context, resolver: ContentResolver, file: File?) {
        val values = ContentValues()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            file?.let { values.put(MediaStore.Images.ImageColumns.SIZE, file.length()) }
            resolver.update(uri, values, null, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } else {
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        }
    }

    /**
     * Matches the lower-cased suffix in the ROOT locale, so IMG.JPG maps to JPEG. .webp is
     * lossless from R and uses the deprecated WEBP constant before that. Unknown or missing
     * extensions fall back to PNG, and quality affects only the lossy formats.
     */
    private fun compressFormatOf(fileName: String): Bitmap.CompressFormat {
        val lowercase = fileName.lowercase(Locale.ROOT)
        return when {
            lowercase.endsWith(".png") -> Bitmap.CompressFormat.PNG
            lowercase.endsWith(".jpg") || lowercase.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
            lowercase.endsWith(".webp") -> {
                val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSLESS
                } else {
                    @Suppress("DEPRECATION")
                    Bitmap.CompressFormat.WEBP
                }
                format
            }

            else -> Bitmap.CompressFormat.PNG
        }
    }


    /**
     * A path counts as taken if a readable file exists there or a MediaStore row has that DATA
     * value. From Q this always returns null, though insertImage does not call it there.
     */
    private fun queryImageUriByPath(resolver: ContentResolver, imagePath: String): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
        val file = File(imagePath)
        if (file.canRead() && file.exists()) {
            AppLogger.debug(logTag, "query: path: $imagePath exists")
            return Uri.fromFile(file)
        }

        val collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        val selection: String = "${MediaStore.Images.Media.DATA} == ?"

        resolver
            .query(collection, projection, selection, arrayOf(imagePath), null)
            ?.use {
                // Only the first matching row is used.
                if (it.moveToNext()) {
                    val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val id = it.getLong(idColumn)
                    val uri = ContentUris.withAppendedId(collection, id)
                    AppLogger.debug(logTag, "query: path: $imagePath exists uri: $uri")
                    return uri
                }
            }

        return null
    }

    /**
     * Mutable box that lets insertImage return the chosen File alongside the Uri.
     */
    private class OutputFileHolder(var file: File? = null)

    /**
     * Always saves a JPEG at quality 100 directly under Pictures; the name carries the current
     * time in milliseconds.
     */
    fun saveToGallery(context: Context, bitmap: Bitmap): Uri? {
        val fileName = "抖抖星球-${System.currentTimeMillis()}.jpg"
        return bitmap.saveBitmap(context, fileName)
    }

}
