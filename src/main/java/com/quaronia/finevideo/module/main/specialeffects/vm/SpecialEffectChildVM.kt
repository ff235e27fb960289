/*
 * Holds the face-icon list taken from the home response and maps a redirect event to an icon
 * index. fetchFaceIcons republishes the cached icons or requests them, then stores the icons and
 * their names and publishes the icons through faceIconsData. selectItem posts the matching index
 * to indexLiveData. While no icons are loaded, it keeps the event in pendingItem, and a successful
 * load replays it.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback as HttpResultCallback
import unnamed.RedirectEvent
import unnamed.StringDecoder

class SpecialEffectChildVM : ViewModel() {
    private val faceIconsLiveData = UnPeekLiveData<List<FaceIcon>>(emptyList())
    val faceIconsData: ProtectedUnPeekLiveData<List<FaceIcon>> get() = faceIconsLiveData
    private var faceIcons: List<FaceIcon> = emptyList()
    /**
     * Starts at -1 so that no icon counts as chosen until a matching id has been posted.
     */
    val indexLiveData = UnPeekLiveData<Int>(-1)
    private var selectedIndex: Int = 0
    var pendingItem: RedirectEvent? = null
    /**
     * Built from faceIcons on each load, so iconNames[i] names faceIcons[i]; it is reset to empty
     * on failure.
     */
    var iconNames:List<String> = listOf()
    fun getFaceIcons(): List<FaceIcon> = faceIcons

    fun setFaceIcons(icons: List<FaceIcon>) {
        faceIcons = icons
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun fetchFaceIcons(useCache: Boolean = false) {
        // The cache is used only when the caller asks for it, so with the default false every call
        // makes a request.
        if (useCache && faceIcons.isNotEmpty()) {
            faceIconsLiveData.postValue(faceIcons)
            return
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            TemplateTabRequest(),
            object : HttpResultCallback<HttpResult<HomeResponse>>() {
                override fun onSuccess(result: HttpResult<HomeResponse>) {
                    // Assigned before applyPendingSelection runs, so the replayed event sees the
                    // new icons.
                    faceIcons = result.data.faceIconList
                    iconNames = faceIcons.map { it.name }
                    faceIconsLiveData.postValue(result.data.faceIconList)
                    applyPendingSelection()
                }
            },
            {
                // On failure the cached icons are cleared and an empty list is published
                iconNames = emptyList()
                faceIcons = emptyList()
                faceIconsLiveData.postValue(emptyList())
            }
        )
    }

    /**
     * Posts the index of the icon whose id matches the event, or keeps the event
     * until the icons have been loaded.
     */
    fun selectItem(item: RedirectEvent) {
        if (faceIcons.isEmpty()) {
            pendingItem = item
            return
        }
        // Example: icons with ids 3, 5 and 8 and an event id of 8 give index 2; an id not in the
        // list gives -1 and nothing is posted.
        val index = faceIcons.indexOfFirst { it.id == item.id }
        if (index != -1){
            indexLiveData.postValue(index)
        }
        // The event is cleared even when no icon matched, so it is not retried after a later load.
        pendingItem = null
    }

    private fun applyPendingSelection() {
        // When the response holds no icons, selectItem stores the event again and the next line
        // drops it.
        pendingItem?.let {
            selectItem(it)
            pendingItem = null
        }
    }
}
