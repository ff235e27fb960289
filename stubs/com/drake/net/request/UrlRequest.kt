// Stand-in for Net 3.x (com.drake.net): a GET request; with a File result it downloads the body to a file.
// A failed answer (4xx, 5xx) throws, with the body kept readable.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.component.Progress
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.interfaces.ProgressListener
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.Response

open class UrlRequest(val url: String) {
    private var downloadFile: File? = null
    private var downloadDir: File? = null
    private val listeners = ArrayList<ProgressListener>()

    /** The file the download is written to. */
    fun setPath(path: String) {
        downloadFile = File(path)
    }

    /** The folder the download is written to, under the URL's file name. */
    fun setDownloadDir(dir: String) {
        downloadDir = File(dir)
    }

    fun setDownloadListener(listener: ProgressListener) {
        listeners.add(listener)
    }

    /** The OkHttp request sent: a GET of [url]. */
    protected open fun okHttpRequest(): Request = Request.Builder().url(url).get().build()

    suspend fun <M> execute(type: Class<M>): M {
        val call = NetConfig.okHttpClient.newCall(okHttpRequest())
        call.execute().use { answer ->
            val code = answer.code
            // A failure keeps a copy of its body, for the catch{} that reads the server's error.
            val response = if (answer.isSuccessful) answer else answer.newBuilder().body(answer.peekBody(1L shl 20)).build()
            when {
                code in 400..499 -> throw RequestParamsException(response, code.toString())
                code >= 500 -> throw ServerResponseException(response, code.toString())
                !response.isSuccessful -> throw ResponseException(response, code.toString())
            }
            @Suppress("UNCHECKED_CAST")
            return when (type) {
                File::class.java -> download(response) as M
                String::class.java -> (response.body?.string() ?: "") as M
                else -> throw ConvertException(response, "no converter for $type")
            }
        }
    }

    private suspend fun download(response: Response): File {
        val body = response.body ?: throw ConvertException(response, "empty body")
        val target = downloadFile ?: File(
            downloadDir ?: NetConfig.app.cacheDir,
            response.request.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: "download"
        )
        target.parentFile?.mkdirs()
        val total = body.contentLength()
        val partial = File(target.path + ".net-download")
        var done = 0L
        body.byteStream().use { input ->
            partial.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    coroutineContext.ensureActive()
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    report(done, total, false)
                }
            }
        }
        if (!partial.renameTo(target)) {
            partial.copyTo(target, overwrite = true)
            partial.delete()
        }
        report(done, if (total > 0) total else done, true)
        return target
    }

    private fun report(done: Long, total: Long, end: Boolean) {
        val now = System.currentTimeMillis()
        for (l in listeners) {
            if (end || now - l.lastTime >= l.interval) {
                l.lastTime = now
                l.onCompleted(Progress(done, total))
            }
        }
    }
}
