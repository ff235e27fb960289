/*
 * Runs image capture, gallery selection and optional cropping for an activity, and hands each
 * result back as a File. The entry points pickImage, pickWithMimeTypes and takePhoto build an
 * Intent and pass it to selectPhoto or launchCamera on the main thread. Those methods register a
 * listener on a headless PhotoFragment, which forwards only RESULT_OK results. Selected content
 * URIs are turned into file paths by uriToFile. When cropEnabled is set, the file goes through
 * cropImage and zoomPhoto before resultCallback fires. The chained setters only change mutable
 * fields, so call them before starting a flow.
 */
package com.quaronia.finevideo.utils

import android.app.Activity
import android.app.Application
import android.app.Fragment
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.quaronia.finevideo.AppContext
import java.io.File
import unnamed.StringDecoder

class EasyPhoto {

    /**
     * UI-less fragment, found by tag, that starts activities for results and passes them to the
     * most recently registered listener.
     */
    class PhotoFragment : Fragment() {
        /**
         * Only one listener is held, so a new startForResult replaces the previous one. The
         * listeners below each check their own request code, so a result for a replaced request is
         * ignored.
         */
        private var resultListener: ((Int, Intent?) -> Unit)? = null
        private val viewCache = mutableMapOf<Int, View>()

        fun startForResult(intent: Intent, requestCode: Int, listener: (Int, Intent?) -> Unit) {
            resultListener = listener
            startActivityForResult(intent, requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Cancelled or failed results never reach the listener, so callers get neither a
            // result nor an error callback in that case.
            if (resultCode == Activity.RESULT_OK) {
                resultListener?.invoke(requestCode, data)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A retained fragment survives configuration changes such as rotation, which keeps
            // resultListener alive while another app is in front.
            retainInstance = true
        }

        fun clearCachedViews() {
            viewCache.clear()
        }

        /**
         * Checks the cache first, then the fragment's current view. A lookup that returns null is
         * not cached, so the next call tries again.
         */
        fun findCachedView(id: Int): View? {
            viewCache[id]?.let { return it }
            return view?.findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Cached views belong to the destroyed hierarchy, so they are dropped here to avoid
            // returning stale views after the view is recreated.
            clearCachedViews()
        }

        companion object {
            /**
             * These three codes tell the camera, selection and crop flows apart inside the shared
             * result path.
             */
            const val REQUEST_TAKE_PHOTO = 10001
            const val REQUEST_SELECT_PHOTO = 10002
            const val REQUEST_ZOOM_PHOTO = 10003
            private val FRAGMENT_TAG = StringDecoder.decode("", "")

            // Reuses the headless fragment attached to the activity, or adds a new one.
            @JvmStatic
            fun getInstance(activity: Activity): PhotoFragment {
                // executePendingTransactions attaches the new fragment at once, so
                // startActivityForResult can be called right after this returns. Later calls then
                // find the same instance by tag.
                return activity.fragmentManager.findFragmentByTag(FRAGMENT_TAG) as PhotoFragment?
                    ?: PhotoFragment().also { fragment ->
                        activity.fragmentManager.beginTransaction()
                            .add(fragment, FRAGMENT_TAG)
                            .commitAllowingStateLoss()
                        activity.fragmentManager.executePendingTransactions()
                    }
            }
        }
    }

    private var resultCallback: ((File) -> Unit)? = null
    /**
     * Decides whether camera and gallery results go through cropImage before resultCallback.
     */
    private var cropEnabled: Boolean = false
    /**
     * Optional destination set through setImagePath. It is the camera output when cropping is off
     * and the crop output when cropping is on. When it is null, a timestamped path from
     * buildImagePath is used instead.
     */
    private var imageFile: File? = null
    /**
     * Posts launches to the main thread, where fragment transactions and activity starts must run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var errorCallback: ((Exception) -> Unit)? = null
    private var intentCallback: ((Intent) -> Unit)? = null


    /**
     * Builds a selection intent whose data is the external images collection, then shares the
     * dispatch logic used by pickWithMimeTypes.
     */
    fun pickImage(activity: Activity) {
        val intent = Intent(
            StringDecoder.decode("", ""),
            null
        )
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            StringDecoder.decode("", "")
        )
        // Calls directly when already on the main looper. From any other thread, the launch is
        // posted to mainHandler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectPhoto(intent, activity)
        } else {
            mainHandler.post {
                selectPhoto(intent, activity)
            }
        }
    }

    /**
     * The camera writes to the file it was given, so the result data is ignored and the captured
     * file is used directly.
     */
    fun launchCamera(file: File, intent: Intent, activity: Activity) {
        PhotoFragment.getInstance(activity).startForResult(
            intent,
            PhotoFragment.REQUEST_TAKE_PHOTO
        ) { requestCode, data ->
            if (requestCode == PhotoFragment.REQUEST_TAKE_PHOTO) {
                // The captured file is the crop source. The crop target is imageFile, or a new
                // timestamped path if imageFile is not set.
                if (cropEnabled) {
                    cropImage(
                        file,
                        imageFile ?: File(buildImagePath(activity)),
                        activity
                    )
                } else {
                    resultCallback?.invoke(file)
                }
            }
        }
    }

    /**
     * Appends to the app directory a separator, the current time in milliseconds and a decoded
     * suffix, so each call made in a different millisecond gives a new name.
     */
    fun buildImagePath(activity: Activity): String {
        val photoFilePath = StringBuilder()
            .append(getAppDirectory(activity))
            .append(File.separator)
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode("", ""))
            .toString()
        // Creates the missing directories so that the camera or crop app can write the file.
        File(photoFilePath).parentFile.mkdirs()
        return photoFilePath
    }

    fun takePhoto(activity: Activity) {
        // With cropping on, the photo goes to a fresh temporary path so imageFile stays free for
        // the cropped result. With cropping off, imageFile is used if set.
        val file =
            if (cropEnabled) File(buildImagePath(activity)) else imageFile ?: File(
                buildImagePath(activity)
            )
        val cameraUri: Uri?
        if (Build.VERSION.SDK_INT < 24) {
            cameraUri = Uri.fromFile(file)
        } else {
            val values = ContentValues(1)
            values.put(StringDecoder.decode("", ""), file.absolutePath)
            cameraUri = activity.application.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
        }
        val captureIntent = Intent(StringDecoder.decode("", ""))
        captureIntent.putExtra(StringDecoder.decode("", ""), cameraUri)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            launchCamera(file, captureIntent, activity)
        } else {
            mainHandler.post { launchCamera(file, captureIntent, activity) }
        }
    }

    fun cropImage(
        originalFile: File,
        outputFile: File,
        activity: Activity
    ) {
        try {
            val intent = Intent(StringDecoder.decode("", ""))
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setDataAndType(
                    getImageUri(activity, originalFile),
                    StringDecoder.decode("", "")
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(originalFile),
                    StringDecoder.decode("", "")
                )
            }
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), 1)
            intent.putExtra(StringDecoder.decode("", ""), 1)
            intent.putExtra(StringDecoder.decode("", ""), false)
            intent.putExtra(
                StringDecoder.decode("", ""),
                Uri.fromFile(outputFile)
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                Bitmap.CompressFormat.JPEG.toString()
            )
            zoomPhoto(outputFile, intent, activity)
        } catch (e: Exception) {
            errorCallback?.invoke(e)
        }
    }

    /**
     * Tries a CursorLoader query first. loadInBackground runs synchronously on the calling thread.
     * If no cursor comes back, the method falls back to one of two decoded schemes and throws for
     * any other scheme.
     */
    fun uriToFile(photoUri: Uri): File {
        val application: Application = AppContext.instance
        val projection = arrayOf(StringDecoder.decode("", ""))
        val cursorLoader: CursorLoader = CursorLoader(
            application,
            photoUri, projection, null,
            null, null
        )
        val cursor: Cursor? = cursorLoader.loadInBackground()
        var path: String
        if (cursor != null) {
            cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))
        }
        if (cursor == null) {
            val scheme = photoUri.scheme
            // The URI's own path is the default result, and it is kept if the queries below find
            // no row.
            path = photoUri.path ?: throw RuntimeException(StringDecoder.decode("", "") + photoUri + "]")
            if (scheme == StringDecoder.decode("", "")) {
                val contentResolver: ContentResolver = application.contentResolver
                val buff = StringBuffer()
                buff.append(StringDecoder.decode("", ""))
                    .append(StringDecoder.decode("", ""))
                    .append(StringDecoder.decode("", ""))
                    .append("?")
                    .append(StringDecoder.decode("", ""))
                // Looks up images whose column matches the URI path, using path as the selection
                // argument.
                val cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    ), buff.toString(), arrayOf(path), null
                ) ?: throw RuntimeException(StringDecoder.decode("", ""))
                cursor.use {
                    cursor.moveToFirst()
                    // The loop overwrites path on each row, so the last matching row wins.
                    while (!cursor.isAfterLast) {
                        val columnIndex: Int =
                            cursor.getColumnIndex(StringDecoder.decode("", ""))
                        path = cursor.getString(columnIndex)
                        cursor.moveToNext()
                    }
                }
                return File(path)
            } else if (scheme == StringDecoder.decode("", "")) {
                val proj = arrayOf(StringDecoder.decode("", ""))
                val actualimagecursor: Cursor = application.getContentResolver()
                    .query(photoUri, proj, null, null, null)
                    ?: throw RuntimeException(StringDecoder.decode("", ""))
                actualimagecursor.use {
                    // If the cursor is empty, path keeps the URI's own path.
                    if (actualimagecursor.moveToFirst()) {
                        val actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(StringDecoder.decode("", ""))
                        path = actualimagecursor.getString(actual_image_column_index)
                    }
                }
                return File(path)
            } else {
                throw IllegalArgumentException(StringDecoder.decode("", "") + photoUri)
            }
        }
        // Reads the projected column from the first row of the loader's cursor.
        val image_index = cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))
        cursor.moveToFirst()
        path = cursor.getString(image_index)
        return File(path)
    }

    /**
     * Sets a base type and passes an array of two decoded types as an extra, then dispatches the
     * same way as pickImage.
     */
    fun pickWithMimeTypes(activity: Activity) {
        val pictureIntent = Intent(StringDecoder.decode("", ""), null)
        pictureIntent.setType(StringDecoder.decode("", ""))
        val mimetypes = arrayOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        pictureIntent.putExtra(StringDecoder.decode("", ""), mimetypes)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectPhoto(pictureIntent, activity)
        } else {
            mainHandler.post {
                selectPhoto(pictureIntent, activity)
            }
        }
    }


    /**
     * Returns the content URI of an existing MediaStore row that matches the file's absolute path.
     * If no row matches, it inserts one, but only when the file exists. Otherwise it returns null.
     */
    fun getImageUri(context: Context, imageFile: File?): Uri? {
        val filePath: String? = imageFile?.absolutePath
        val cr = context.contentResolver
        cr.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(StringDecoder.decode("", "")),
            StringDecoder.decode(
                "",
                ""
            ),
            arrayOf(filePath),
            null
        ).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val id: Int =
                    cursor.getInt(
                        (cursor.getColumnIndex(StringDecoder.decode("", "")))
                            .coerceAtLeast(0)
                    )
                // Builds the URI by appending the numeric id to a decoded base. For example, id 42
                // becomes the base followed by "/42".
                return Uri.withAppendedPath(
                    Uri.parse(
                        StringBuilder()
                            .append(StringDecoder.decode("", ""))
                            .toString()
                    ),
                    "" + id
                )
            } else {
                return if (imageFile?.exists() == true) {
                    val values = ContentValues()
                    values.put(StringDecoder.decode("", ""), filePath)
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    null
                }
            }
        }
    }

    fun setImagePath(imgPath: String?): EasyPhoto {
        // A null or empty path clears imageFile, so later flows fall back to buildImagePath.
        imageFile = if (imgPath.isNullOrEmpty()) {
            null
        } else {
            // Parent directories are created as soon as the path is set, before any capture or
            // crop writes to it.
            File(imgPath).apply {
                parentFile?.mkdirs()
            }
        }
        return this
    }


    /**
     * Returns the external storage root, a decoded segment, the package name and a trailing
     * separator.
     */
    fun getAppDirectory(activity: Activity): String {
        return StringBuilder()
            .append(Environment.getExternalStorageDirectory().absolutePath)
            .append(File.separator)
            .append(StringDecoder.decode("", ""))
            .append(activity.packageName)
            .append(File.separator)
            .toString()
    }

    fun setErrorCallback(callback: ((Exception) -> Unit)?): EasyPhoto {
        errorCallback = callback
        return this
    }


    /**
     * Delivers the outputFile passed in rather than anything read from the result. The callback
     * fires only when the result intent is not null.
     */
    fun zoomPhoto(
        file: File,
        zoomIntent: Intent,
        activity: Activity
    ) {
        PhotoFragment.getInstance(activity).startForResult(
            zoomIntent,
            PhotoFragment.REQUEST_ZOOM_PHOTO
        ) { requestCode, data ->
            if (requestCode == PhotoFragment.REQUEST_ZOOM_PHOTO && data != null) {
                resultCallback?.invoke(file)
            }
        }
    }

    fun setCropEnabled(isCrop: Boolean): EasyPhoto {
        cropEnabled = isCrop
        return this
    }

    /**
     * Shared handler for both pick methods.
     */
    fun selectPhoto(intent: Intent, activity: Activity) {
        PhotoFragment.getInstance(activity).startForResult(
            intent,
            PhotoFragment.REQUEST_SELECT_PHOTO
        ) { requestCode, data ->
            if (requestCode == PhotoFragment.REQUEST_SELECT_PHOTO && data != null) {
                try {
                    // A result without a data URI throws here, and the catch routes that exception
                    // to errorCallback.
                    val file = uriToFile(data.data!!)
                    // intentCallback receives the raw result intent before any cropping or file
                    // delivery.
                    intentCallback?.invoke(data)
                    if (cropEnabled) {
                        cropImage(
                            file,
                            imageFile ?: File(buildImagePath(activity)),
                            activity
                        )
                    } else {
                        resultCallback?.invoke(file)
                    }
                } catch (e: Exception) {
                    errorCallback?.invoke(e)
                }
            }
        }
    }

    /**
     * Setters return this so they can be chained before a launch method is called.
     */
    fun setResultCallback(callback: (File) -> Unit): EasyPhoto {
        resultCallback = callback
        return this
    }

    fun setIntentCallback(callback: (Intent) -> Unit): EasyPhoto {
        intentCallback = callback
        return this
    }

}
