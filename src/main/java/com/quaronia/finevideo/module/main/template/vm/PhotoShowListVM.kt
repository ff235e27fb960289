/*
 * Loads template content for one channel and classify, either as a material list or as numbered
 * pages of video items, and publishes the results through LiveData. fetchList starts the request
 * on the IO dispatcher and picks the path by showList. onLoadMoreRequested, the adapter's
 * load-more hook, advances page before fetching. The page number and the videoItems list carry
 * over between calls: a refresh resets page to 1, a page-1 response replaces videoItems, and later
 * pages append to it. restoreFromBundle should run before fetching so classify and showList hold
 * their passed values.
 */
package com.quaronia.finevideo.module.main.template.vm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder

class PhotoShowListVM : ViewModel(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * Sent as the page size with each video list request; the material request passes 3
         * instead.
         */
        const val PAGE_SIZE = 50
    }

    var channelId = "".orEmpty()
    private var classify = "".orEmpty()

    var showList = false
    /**
     * Written only through postValue from request callbacks and read through the getters below.
     */
    private val _noMoreLiveData = UnPeekLiveData<Boolean>()
    private val _finishLoadLiveData = UnPeekLiveData<Boolean>()
    private val _refreshList = UnPeekLiveData<List<VideoItem>>()
    private val _loadMoreList = UnPeekLiveData<List<VideoItem>>()
    private val _errorMessage = UnPeekLiveData<String>()
    private val _materialList = MutableLiveData<List<NewMaterialList>>()
    /**
     * One-based page number, read inside the success callback to decide between replacing and
     * appending.
     */
    var page = 1
    /**
     * Every item received since the last page-1 response, in arrival order.
     */
    val videoItems = ArrayList<VideoItem>()

    val noMoreLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _noMoreLiveData
    val finishLoadLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _finishLoadLiveData
    val refreshList: ProtectedUnPeekLiveData<List<VideoItem>>
        get() = _refreshList
    val loadMoreList: ProtectedUnPeekLiveData<List<VideoItem>>
        get() = _loadMoreList
    val errorMessage: ProtectedUnPeekLiveData<String>
        get() = _errorMessage
    val materialList: LiveData<List<NewMaterialList>>
        get() = _materialList

    /**
     * Missing keys fall back to an empty string for the text fields and false for showList.
     */
    fun restoreFromBundle(bundle: Bundle) {
        channelId = bundle.getString(StringDecoder.decode("", ""), "")
        classify = bundle.getString(StringDecoder.decode("", ""), "")
        showList = bundle.getBoolean(StringDecoder.decode("", ""), false)
    }

    /**
     * On a null data field or on failure (the trailing lambda), an empty list is posted, so
     * observers still get a list.
     */
    fun requestMaterials() {
        val request = buildClassifyRequest()
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            object : HttpResultCallback<HttpResult<List<NewMaterialList>>>() {
                override fun onSuccess(result: HttpResult<List<NewMaterialList>>) {
                    if (result.data != null) {
                        _materialList.postValue(result.data!!)
                    } else {
                        _materialList.postValue(ArrayList())
                    }
                }
            }) {
            _materialList.postValue(ArrayList())
        }
    }

    fun requestVideoList(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
        }
        val request = VideoListRequest(page, PAGE_SIZE)
        // Classify goes into the request only when it is non-empty and differs from the decoded
        // value; otherwise the field is null.
        request.classify =
            if (classify != StringDecoder.decode("", "") && classify.isEmpty().not()) classify else null
        // Only refreshes send shuffleStatus 1; load-more requests send 0.
        request.shuffleStatus = if (isRefresh) 1 else 0
        request.showList = false
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            object : HttpResultCallback<HttpResult<VideoListResponse>>() {
                override fun onSuccess(result: HttpResult<VideoListResponse>) {
                    val videos = result.data.videos
                    // An empty or missing page only ends loading and flags no more data;
                    // videoItems and the list streams stay untouched.
                    if (videos.isNullOrEmpty()) {
                        _finishLoadLiveData.postValue(true)
                        _noMoreLiveData.postValue(true)
                        return
                    }
                    val pageItems = ArrayList<VideoItem>()
                    // Flattens the templates of every returned video into one page, skipping
                    // videos whose templates are null or empty.
                    videos.forEach {
                        val videoTemplates = it.videoTemplates
                        if (videoTemplates.isNullOrEmpty().not()) {
                            pageItems.addAll(it.videoTemplates)
                        }
                    }
                    // For example, page 1 with 30 items clears videoItems, posts those 30 to
                    // refreshList and leaves 30 stored; page 2 with 20 posts 20 to loadMoreList
                    // and grows videoItems to 50.
                    if (pageItems.isNotEmpty()) {
                        if (page == 1) {
                            videoItems.clear()
                            _refreshList.postValue(pageItems)
                        } else {
                            _loadMoreList.postValue(pageItems)
                        }
                        videoItems.addAll(pageItems)
                    }
                    _finishLoadLiveData.postValue(true)
                    // The no-more flag follows the server's isHasNext even when every video had no
                    // templates.
                    _noMoreLiveData.postValue(result.data.isHasNext.not())
                }
            }) {
            // A null message posts no error, but finishLoad is still posted as false to mark the
            // failed load.
            it.localizedMessage?.let { message ->
                _errorMessage.postValue(message)
            }
            _finishLoadLiveData.postValue(false)
        }
    }

    /**
     * The increment must come first so requestVideoList asks for the next page; the material path
     * ignores page.
     */
    override fun onLoadMoreRequested() {
        page++
        fetchList()
    }

    // Loads the classify materials when showList is set, otherwise the paged video list.
    fun fetchList(isRefresh: Boolean = false): Job {
        // Being in viewModelScope, the work is cancelled with the ViewModel, and the returned Job
        // lets callers wait or cancel.
        return viewModelScope.launch(Dispatchers.IO) {
            when (showList) {
                true -> requestMaterials()
                else -> requestVideoList(isRefresh)
            }
        }
    }

    /**
     * Built from classify and the fixed value 3, with neither page nor PAGE_SIZE.
     */
    private fun buildClassifyRequest(): VideoListRequest {
        return VideoListRequest(classify, 3)
    }
}
