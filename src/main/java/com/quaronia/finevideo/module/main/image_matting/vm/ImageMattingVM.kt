/*
 * Loads the image matting tab list once when the view model is created and lets callers jump to a
 * tab by id. selectTab turns a RedirectEvent's id into a tab position and posts it on
 * tabIndexLiveData; if tabs have not arrived yet, the event waits in pendingRequest until the
 * loadTabList success callback replays it through applyPendingSelection. Tab data goes to
 * tabsLiveData and tabNames, while a failure clears tabResponse and posts an empty list. sendEvent
 * forwards tracking text to TrackReporter.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.RedirectEvent
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.TrackReporter

class ImageMattingVM : ViewModel() {
    var selectedIndex = 0
    var pendingRequest: RedirectEvent? = null
    var loading = false
    var tabResponse: ImageMattingTabResponse? = null
    val tabsLiveData = UnPeekLiveData<List<ImageMattingTabItem>>(emptyList())
    /**
     * Starts at -1, meaning no tab has been chosen by a redirect.
     */
    val tabIndexLiveData = UnPeekLiveData<Int>(-1)
    val tabNames = arrayListOf<String>()

    init {
        loadTabList()
    }

    fun selectTab(event: RedirectEvent) {
        // Tabs not loaded yet: remember the request and apply it once they arrive
        if (tabResponse == null) {
            pendingRequest = event
            return
        }
        // The position is -1 both when no tab has that id and when tabResponse is null.
        val index = tabResponse?.indexOfFirst { it.id == event.id } ?: -1
        // An unknown id posts nothing and leaves pendingRequest untouched.
        if (index != -1) {
            tabIndexLiveData.postValue(index)
            pendingRequest = null
        }
    }

    fun applyPendingSelection() {
        pendingRequest?.let {
            selectTab(it)
            // Cleared even when selectTab found no matching id, so an unmatched request is dropped
            // rather than replayed by a later load.
            pendingRequest = null
        }
    }

    fun loadTabList(): Job {
        return this.viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.request<HttpResult<ImageMattingTabResponse>>(
                StringDecoder.decode("", ""), ImageMattingTabRequest(), object :
                    ResultCallback<HttpResult<ImageMattingTabResponse>>() {
                    override fun onSuccess(result: HttpResult<ImageMattingTabResponse>) {
                        tabsLiveData.postValue(result.data)
                        // Must be set before applyPendingSelection runs, otherwise selectTab would
                        // see no tabs and park the event again.
                        tabResponse = result.data
                        // Cleared first so that reloading does not append duplicate names.
                        tabNames.clear()
                        tabNames.addAll(result.data.map { it.name })
                        applyPendingSelection()
                    }
                },
                { _ ->
                    tabResponse = null
                    // With tabResponse null, later selectTab calls are parked again until a load
                    // succeeds.
                    tabsLiveData.postValue(arrayListOf<ImageMattingTabItem>())
                }
            )
        }
    }

    fun sendEvent(body: String) {
        // The report text is the decoded prefix followed by body.
        TrackReporter.report(StringDecoder.decode("", "") + body)
    }
}
