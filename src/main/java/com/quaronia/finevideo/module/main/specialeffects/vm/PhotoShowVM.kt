/*
 * Holds the photo-studio tab list for one screen and turns a redirect event into a tab index.
 * fetchTabs either republishes the cached tabs or requests them, then stores the list and its
 * names and publishes the list through tabItemsData. selectItem posts the index of the matching
 * tab to indexLiveData once tabs exist. Before that, it parks the event in pendingItem, and a
 * successful load replays it.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback as HttpResultCallback
import unnamed.RedirectEvent
import unnamed.StringDecoder

class PhotoShowVM : ViewModel() {
    private val tabItemsLiveData = UnPeekLiveData<List<PhotoStudioTabItem>>(emptyList())
    val tabItemsData: ProtectedUnPeekLiveData<List<PhotoStudioTabItem>> get() = tabItemsLiveData
    /**
     * Starts at -1 so that no tab counts as chosen before a match is found; in this class only
     * selectItem posts to it.
     */
    val indexLiveData = UnPeekLiveData<Int>(-1)
    private var tabItems: List<PhotoStudioTabItem> = emptyList()
    private var tabNames: List<String> = emptyList()
    /**
     * Kept apart from indexLiveData; in this class only setSelectedIndex changes it.
     */
    private var selectedIndex: Int = 0
    var pendingItem: RedirectEvent? = null

    fun getTabItems(): List<PhotoStudioTabItem> = tabItems

    fun setTabItems(items: List<PhotoStudioTabItem>) {
        tabItems = items
    }

    fun getTabNames(): List<String> = tabNames

    fun setTabNames(names: List<String>) {
        tabNames = names
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun fetchTabs(force: Boolean = false) {
        // Without force, a non-empty cache is republished and no request is made; an empty cache,
        // including one cleared by a failed load, always triggers a request.
        if (force.not() && tabItems.isNotEmpty()) {
            tabItemsLiveData.postValue(tabItems)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplatePhotoStudioTabListRequest(),
            object : HttpResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(result: HttpResult<TemplatePhotoStudioTabResponse>) {
                    val list = result.data
                    tabItems = list
                    // The names come from the same list, so tabNames[i] belongs to tabItems[i].
                    tabNames = tabItems.map { it.name }
                    tabItemsLiveData.postValue(list)
                    // Must run after tabItems is assigned, otherwise selectItem would see an empty
                    // list and park the event again.
                    applyPendingSelection()
                }
            },
            {
                // On failure the cached tabs are cleared and an empty list is published
                tabItems = emptyList()
                tabNames = emptyList()
                tabItemsLiveData.postValue(emptyList())
            }
        )
    }

    /**
     * Posts the index of the tab whose id matches the event, or keeps the event
     * until the tabs have been loaded.
     */
    fun selectItem(item: RedirectEvent) {
        // An empty list means the tabs have not loaded, the last load failed, or it returned no
        // tabs, so the event waits.
        if (tabItems.isEmpty()) {
            pendingItem = item
            return
        }
        // Example: tabs with ids 7, 9 and 12 and an event id of 9 give index 1; an unknown id
        // gives -1 and nothing is posted.
        val index = tabItems.indexOfFirst { it.id == item.id }
        if (index != -1){
            indexLiveData.postValue(index)
        }
        // The event is used up whether or not it matched, so a later load will not replay it.
        pendingItem = null
    }

    private fun applyPendingSelection() {
        // If the loaded list is empty, selectItem stores the event again and the next line
        // discards it, so it is not kept for a later load.
        pendingItem?.let {
            selectItem(it)
            pendingItem = null
        }
    }
}
