/*
 * Handles each start request on its own thread. It reads three string extras, downloads the url
 * with OkHttp into path and checks the digest, then returns to the main thread to install or
 * delete the file and stop that start id. stopSelf(startId) only stops the service when that id is
 * the latest, so a finished earlier request does not end a later one still downloading.
 */
package com.quaronia.finevideo.http.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppLogger
import unnamed.FileDigest
import unnamed.StringDecoder

/**
 * Downloads a new version's APK (the url, md5 and path extras the update dialog's caller puts) and opens the installer
 * once the file's MD5 matches; it stops itself when done.
 */
class UpdateApkService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(StringDecoder.decode("", ""))
        val md5 = intent?.getStringExtra(StringDecoder.decode("", ""))
        val path = intent?.getStringExtra(StringDecoder.decode("", ""))
        // Without a url or a path there is nothing to do, so the request stops at once; md5 may
        // still be missing.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val main = Handler(Looper.getMainLooper())
        Thread {
            val file = File(path)
            val ok = runCatching {
                file.parentFile?.mkdirs()
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP " + response.code }
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
                // A missing md5 skips the check. Otherwise newlines are stripped from the computed
                // digest before an exact, case-sensitive comparison.
                md5.isNullOrEmpty() || FileDigest.getMd5(file)?.replace("\n", "") == md5
            }.onFailure { AppLogger.warn(TAG, "download of $url failed: $it") }.getOrDefault(false)
            // Any exception above, including a non-success HTTP status, yields false, and the
            // partly written file is deleted here on the main thread.
            main.post {
                if (ok) FileUtils.installApk(this, path) else file.delete()
                stopSelf(startId)
            }
        }.start()
        // The system will not restart the service for this request if it is killed during a
        // download.
        return START_NOT_STICKY
    }

    private companion object {
        const val TAG = "UpdateApkService"
    }
}
