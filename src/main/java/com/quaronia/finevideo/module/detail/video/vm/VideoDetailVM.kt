/*
 * Holds the state of a video detail screen: it loads detail responses over HTTP, downloads a
 * material file, sends a collect request and caches responses by list position. Results reach
 * observers only through LiveData. Callbacks and coroutines post into the internal MutableLiveData
 * fields, and read-only LiveData views of those fields are exposed. MaterialDownloadCallback and
 * VideoDetailCallback write into the internal fields directly, which is why those fields are
 * internal rather than private.
 */
package com.quaronia.finevideo.module.detail.video.vm

import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.Get
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder
import java.io.File
import java.util.ArrayList

class VideoDetailVM : ViewModel() {
    var cachePath: String? = null
    var ready = false
    var paging = true
    var templates = ArrayList<VideoTemplateItem>()
    var detailCache = LongSparseArray<VideoDetailResponse>()
    var videoDetail: VideoDetailResponse? = null
    var cachedDetail: VideoDetailResponse? = null
    var selectedIndex = -1

    var fromCache = false
    internal val detailLive = MutableLiveData<VideoDetailResponse>()
    internal val collectResult = MutableLiveData<Boolean>()
    internal val progress = MutableLiveData<Int>()
    internal val downloadStatus = MutableLiveData<Boolean>()
    val detailLiveData: LiveData<VideoDetailResponse> get() = detailLive
    val collectLiveData: LiveData<Boolean> get() = collectResult
    val progressLiveData: LiveData<Int> get() = progress
    val downloadLiveData: LiveData<Boolean> get() = downloadStatus
    var position = 0
    var scope: AndroidScope? = null

    var showCover = true

    var currentDetail: VideoDetailResponse? = null
    /**
     * This count is taken on whichever thread constructs the view model; setupDetailActivity
     * recounts it on the IO dispatcher.
     */
    var uploadCount = LitePal.count(UploadVideo::class.java)
    var refreshing = false
    var muted = false
    /**
     * Returns only the outer Job, which can finish before the detail request does, because
     * getVideoDetail launches its own coroutine.
     */
    fun setupDetailActivity(vid: String?) = viewModelScope.launch(Dispatchers.IO) {
        uploadCount = LitePal.count(UploadVideo::class.java)
        getVideoDetail(vid)
    }


    fun getVideoDetail(vid: String?) = viewModelScope.launch(Dispatchers.IO) {
        // Returns when vid is null or empty, so the vid!! below cannot throw.
        vid.isNullOrEmpty() && return@launch
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(vid!!, 1),
            VideoDetailCallback(this@VideoDetailVM),
            {
                // On failure, null is posted, so observers of detailLiveData must handle a null
                // value.
                detailLive.postValue(null)
            })
    }


    var coverUrl: String? = null
    var sourceUrl: String? = null
    var previewUrl: String? = null
    var materialUrl: String? = null
    var localFilePath: String? = null
    var localFilePathIn: String? = null
    var loading = false
    var collected = false

    /**
     * Posts true only on success; a failure is only printed and leaves collectResult unchanged.
     */
    fun collect(id: String, type: Int) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(id, type),
            object : HttpResultCallback<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    collectResult.postValue(true)
                }
            },
            ::printError,
        )
    }


    // Downloads the material to the local file path; posts false on failure
    fun downloadMaterial(): AndroidScope = scopeNetLife {
        // With a missing URL or path, nothing is posted to downloadStatus, so observers receive
        // neither true nor false.
        if (materialUrl.isNullOrEmpty() || localFilePath.isNullOrEmpty()) return@scopeNetLife
        // await suspends until the file is written, so true is posted only after the download
        // finishes.
        Get<File>(materialUrl!!) {
            setPath(localFilePath!!)
            setDownloadListener(MaterialDownloadCallback(this@VideoDetailVM))
        }.await()
        downloadStatus.postValue(true)
    }.catch {
        downloadStatus.postValue(false)
    }

    fun isDownloadable(data: VideoDetailResponse?): Boolean {
        if (data == null) return false
        // Special types pass without any field checks. Otherwise all four fields must be
        // non-empty; for example, videoType 1 with an empty materialUrl gives false.
        return isSpecialType(data) || !(data.coverUrl.isNullOrEmpty() ||
                data.videoId.isNullOrEmpty() || data.videoTemplateId.isNullOrEmpty() || data.materialUrl.isNullOrEmpty())

    }

    fun isSpecialType(data: VideoDetailResponse?): Boolean {
        // A null data gives a null videoType, which equals neither 2 nor 3, so the result is
        // false.
        return data?.videoType == 2 || data?.videoType == 3
    }

    fun getDetailType(): Int {
        // Reads videoDetail, not currentDetail or cachedDetail: it returns 3 for types 2 and 3,
        // and 1 for anything else, including null.
        return if (isSpecialType(videoDetail)) 3 else 1

    }

    fun findResponse(position: Int): VideoDetailResponse? {
        // The position is widened to a Long key; for a position with no entry, the result is null.
        return if (detailCache.indexOfKey(position.toLong()) >= 0) {
            detailCache[position.toLong()]
        } else null
    }

    fun putResponse(position: Int, data: VideoDetailResponse) {
        // Putting data for a position that already has an entry replaces the earlier response.
        detailCache.put(position.toLong(), data)
    }

    /**
     * Serves as the failure handler for collect.
     */
    private fun printError(th: Throwable) {
        th.printStackTrace()
    }
}
