/*
 * Loads one page of video items for a class id on the IO dispatcher and publishes them through
 * videoListLiveData. On success each returned video's videoTemplates are flattened into one list,
 * and templates is rebuilt with a VideoTemplateItem converted from each item in the same order. On
 * failure an empty list is posted and templates keeps its previous contents.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ResultCallback
import unnamed.StringDecoder

class ImageMattingListVM : ViewModel() {
    var loading = false
    var page = 1
    val pageSize = 20
    var keyword = ""
    /** Whether the list already told the home screen that its tab was shown. */
    var isShowMainTabPop = false
    val videoListLiveData = MutableLiveData<List<VideoItem>>()
    var templates: ArrayList<VideoTemplateItem> = arrayListOf<VideoTemplateItem>()

    fun validateArgs(body: String, text: String = "", json: String? = null) {
    }

    fun loadClassIds(id: String): Job {
        return this.viewModelScope.launch(Dispatchers.IO) {
            // The current page and pageSize are read here; loadClassIds never changes page, so
            // callers must set it before requesting another page.
            val request = VideoListRequest(page, pageSize, id, false)
            RetrofitHelper.request<HttpResult<VideoListResponse>>(
                StringDecoder.decode("", ""), request,
                object : ResultCallback<HttpResult<VideoListResponse>>() {
                    override fun onSuccess(result: HttpResult<VideoListResponse>) {
                        // Cleared before refilling so templates only mirrors the latest response.
                        templates.clear()
                        val videoItemList = arrayListOf<VideoItem>()
                        result.data.videos.forEach {
                            // Null or empty template lists add nothing to either list: videos
                            // holding 2, null and 3 templates yield 5 entries in both
                            // videoItemList and templates.
                            if (!it.videoTemplates.isNullOrEmpty()) {
                                videoItemList.addAll(it.videoTemplates)
                            }
                            it.videoTemplates?.forEach { item ->
                                val templateItem = VideoTemplateItem()
                                templateItem.exchangeByVideoItem(item)
                                templates.add(templateItem)
                            }
                        }
                        // postValue can be called from any thread, unlike setValue, which needs
                        // the main thread.
                        videoListLiveData.postValue(videoItemList)
                    }
                },
                { _ ->
                    videoListLiveData.postValue(listOf())
                }
            )
        }
    }
}
