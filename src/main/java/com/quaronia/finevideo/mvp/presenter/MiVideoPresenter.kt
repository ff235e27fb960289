package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.Observable
import java.io.File
import java.util.Collections
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.ApiUrls
import unnamed.HttpResultView
import unnamed.ResultCallback
import unnamed.ThreadSwitchTransformer

/**
 * The user's videos on the server: a page of them, a video's download url, deleting one, and downloading a video file.
 * Each answer goes to the page tagged by its request's path (a finished download by [ApiUrls.videoDownResultAction],
 * its data the file); a failed request ends the page's loading.
 */
class MiVideoPresenter : BasePresenter<HttpResultView>() {

    fun loadUserVideos(request: UserVideoRequest) =
        send(ApiUrls.videoUserListUrl, request, object : ResultCallback<HttpResult<VideosByDataResponse>>() {
            override fun onSuccess(result: HttpResult<VideosByDataResponse>) = report(ApiUrls.videoUserListUrl, result)
        })

    fun requestDownloadUrl(request: VideoDownLoadRequest) =
        send(ApiUrls.videoDownloadUrl, request, object : ResultCallback<HttpResult<VideoDownResponse>>() {
            override fun onSuccess(result: HttpResult<VideoDownResponse>) = report(ApiUrls.videoDownloadUrl, result)
        })

    fun deleteVideo(id: String?) =
        send(ApiUrls.videoUserDelUrl, mapOf("id" to id), object : ResultCallback<HttpResult<Unit>>() {
            override fun onSuccess(result: HttpResult<Unit>) = report(ApiUrls.videoUserDelUrl, result)
        })

    /** Downloads [url] into [dir] as [fileName]; while it runs the video counts as in progress ([isDownloading]). */
    fun downloadVideo(url: String, dir: File, fileName: String) {
        val id = fileName.substringBeforeLast('.')
        downloading += id
        addDisposable(Observable.fromCallable {
            dir.mkdirs()
            val file = File(dir, fileName)
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("download failed: HTTP ${response.code}")
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            file
        }.compose(ThreadSwitchTransformer()).doFinally { downloading -= id }.subscribe(
            { file -> report(ApiUrls.videoDownResultAction, HttpResult(file, 0, 1, "")) },
            { e -> view?.finishLoading(e.message.orEmpty()) }
        ))
    }

    private fun <T : Any> send(path: String, body: Any, callback: ResultCallback<T>) {
        addDisposable(RetrofitHelper.request(path, body, callback) { e -> view?.finishLoading(e.message.orEmpty()) })
    }

    private fun report(tag: String, result: HttpResult<*>) {
        if (result.code != 0) view?.finishLoading(result.message.orEmpty()) else view?.onHttpResult(tag, result)
    }

    companion object {
        private val client = OkHttpClient()
        private val downloading: MutableSet<String> = Collections.synchronizedSet(HashSet())

        /** Whether the video [id] is being downloaded. */
        fun isDownloading(id: String?): Boolean = id != null && id in downloading
    }
}
