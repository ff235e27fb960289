/*
 * Loads two tab lists over the network, keeps them in cache fields, and publishes the lists and
 * the tab selections through UnPeekLiveData. loadFaceIcons and loadPhotoStudioTabs wrap the
 * callback-style RetrofitHelper.request in suspendCoroutine. They resume with true on success and
 * with false through a Consumer error handler. The two getters reuse the cached list unless
 * forced, and handleTabEvent loads any empty list before it maps an event id to a (tab, index)
 * pair. requestTabSelection always posts that pair. It also stores the pair in pendingSelection
 * when the target list's LiveData holds nothing, so flushPendingSelection can post it again later.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import io.reactivex.functions.Consumer

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.RedirectEvent as TabEvent
class TemplateVM : ViewModel() {

    companion object {
        @JvmField
        val LOOKUP_KEY = StringDecoder.decode("", "")
        /**
         * These are the first element of a selection pair; the second element is an index into
         * that tab's list.
         */
        const val TAB_FACE_ICONS = 0
        const val TAB_PHOTO_STUDIO = 1
    }

    var faceIcons: List<FaceIcon> = emptyList()
    var photoStudioTabs: List<PhotoStudioTabItem> = emptyList()

    val faceIconsLiveData = UnPeekLiveData<List<FaceIcon>>(emptyList())
    val photoStudioTabsLiveData = UnPeekLiveData<List<PhotoStudioTabItem>>(emptyList())
    val tabSelectionLiveData = UnPeekLiveData<Pair<Int, Int>>()

    /**
     * requestTabSelection sets this when the target list's LiveData is empty, and only
     * flushPendingSelection clears it.
     */
    var pendingSelection: Pair<Int, Int>? = null

    /**
     * Posts the stored selection once and clears it, so a second call does nothing until a new
     * pending selection is stored.
     */
    fun flushPendingSelection() {
        pendingSelection?.let {
            tabSelectionLiveData.postValue(it)
            pendingSelection = null
        }
    }

    /**
     * Suspends until the request reports back. On success the faceIcons cache is always replaced,
     * but LiveData is updated only when postToLiveData is true.
     */
    suspend fun loadFaceIcons(postToLiveData: Boolean = false): Boolean {
        return suspendCoroutine { continuation ->
            RetrofitHelper.request(StringDecoder.decode("", ""), TemplateTabRequest(),
                object : ResultCallback<HttpResult<HomeResponse>>() {
                    override fun onSuccess(t: HttpResult<HomeResponse>) {
                        faceIcons = t.data.faceIconList
                        if (postToLiveData) faceIconsLiveData.postValue(t.data.faceIconList)
                        continuation.resume(true)
                    }
                }, FaceIconErrorHandler(postToLiveData, continuation)
            )
        }
    }

    /**
     * On the error path, posts an empty list when asked so observers still get a value, then
     * resumes the caller with false and leaves the cached faceIcons unchanged.
     */
    private inner class FaceIconErrorHandler(
        private val postToLiveData: Boolean,
        private val continuation: Continuation<Boolean>
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            if (postToLiveData) faceIconsLiveData.postValue(emptyList())
            continuation.resume(false)
        }
    }

    suspend fun loadPhotoStudioTabs(postToLiveData: Boolean = false): Boolean {
        return suspendCoroutine { continuation ->
            RetrofitHelper.request(StringDecoder.decode("", ""), TemplatePhotoStudioTabListRequest(),
                object : ResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                    override fun onSuccess(t: HttpResult<TemplatePhotoStudioTabResponse>) {
                        val data = t.data
                        // Here the response data is itself the tab list, unlike the face icon
                        // response, where the list is a field inside data.
                        photoStudioTabs = data
                        if (postToLiveData) photoStudioTabsLiveData.postValue(data)
                        continuation.resume(true)
                    }
                }, PhotoStudioErrorHandler(postToLiveData, continuation)
            )
        }
    }

    /**
     * Handles errors for loadPhotoStudioTabs the same way FaceIconErrorHandler does for face
     * icons.
     */
    private inner class PhotoStudioErrorHandler(
        private val postToLiveData: Boolean,
        private val continuation: Continuation<Boolean>
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            if (postToLiveData) photoStudioTabsLiveData.postValue(emptyList())
            continuation.resume(false)
        }
    }

    /**
     * 获取玩法模板的Tab列表数据
     */
    fun getPlayWayTabList(forceRefresh: Boolean = false) {
        // An empty cache counts as not loaded, so an empty list from the server triggers a new
        // request on every call.
        if (!forceRefresh && faceIcons.isNotEmpty()) {
            faceIconsLiveData.postValue(faceIcons)
            return
        }
        viewModelScope.launch { loadFaceIcons(postToLiveData = true) }
    }

    /**
     * 获取照片工坊的Tab列表数据
     */
    fun getPhotoStudioTabList(forceRefresh: Boolean = false) {
        if (!forceRefresh && photoStudioTabs.isNotEmpty()) {
            photoStudioTabsLiveData.postValue(photoStudioTabs)
            return
        }
        viewModelScope.launch { loadPhotoStudioTabs(postToLiveData = true) }
    }

    /**
     * 处理Tab事件：必要时先加载数据，再选中对应Tab
     */
    fun handleTabEvent(event: TabEvent) {
        viewModelScope.launch {
            // These loads do not post to LiveData, so only the cache fields get filled.
            // requestTabSelection checks LiveData values, so it may then store the selection as
            // pending.
            if (faceIcons.isEmpty()) {
                withContext(Dispatchers.IO) { loadFaceIcons() }
            }
            if (photoStudioTabs.isEmpty()) {
                withContext(Dispatchers.IO) { loadPhotoStudioTabs() }
            }
            // Type 10 targets the photo studio tab, type 0 searches both lists, and any other type
            // targets the face icon tab. A missing id falls back to index 0. For example, with
            // type 0, an id absent from faceIcons but at position 3 of photoStudioTabs yields (1,
            // 3).
            when (event.type) {
                10 -> {
                    val tabIndex = photoStudioTabs.indexOfFirst { it.id == event.id }
                    requestTabSelection(TAB_PHOTO_STUDIO to if (tabIndex != -1) tabIndex else 0)
                }
                0 -> {
                    // 先在玩法Tab中查找，再在照片工坊Tab中查找，都找不到时选中第一个玩法Tab
                    val faceIndex = faceIcons.indexOfFirst { it.id == event.id }
                    if (faceIndex != -1) {
                        requestTabSelection(TAB_FACE_ICONS to faceIndex)
                        return@launch
                    }
                    val photoIndex = photoStudioTabs.indexOfFirst { it.id == event.id }
                    if (photoIndex != -1) {
                        requestTabSelection(TAB_PHOTO_STUDIO to photoIndex)
                        return@launch
                    }
                    requestTabSelection(TAB_FACE_ICONS to 0)
                }
                else -> {
                    val tabIndex = faceIcons.indexOfFirst { it.id == event.id }
                    requestTabSelection(TAB_FACE_ICONS to if (tabIndex != -1) tabIndex else 0)
                }
            }
        }
    }

    /**
     * 请求切换到指定Tab：如果数据还没加载，先缓存请求
     */
    fun requestTabSelection(selection: Pair<Int, Int>) {
        // Unknown tab constants count as ready, so they are never stored as pending.
        val dataReady = when (selection.first) {
            TAB_FACE_ICONS -> faceIconsLiveData.value?.isNotEmpty() == true
            TAB_PHOTO_STUDIO -> photoStudioTabsLiveData.value?.isNotEmpty() == true
            else -> true
        }
        if (!dataReady) pendingSelection = selection
        // Posted whether or not the data is ready; the pending copy lets the same selection be
        // posted again when flushPendingSelection is called.
        tabSelectionLiveData.postValue(selection)
    }

}
