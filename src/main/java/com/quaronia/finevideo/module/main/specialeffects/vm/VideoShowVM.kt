/*
 * Fetches the special-effects listing over HTTP in an IO coroutine, keeps it in response and
 * classNames, and publishes it through videoShowLiveData. A classify selection that arrives before
 * the list is held in pendingClassify and replayed from the success callback. Replaying it turns
 * the category id into a list position, which is posted on selectedIndexLiveData.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.DownloadCache as CacheManager
import unnamed.ResultCallback as HttpResultCallback
import unnamed.RedirectEvent
import unnamed.StringDecoder as StringResources
class VideoShowVM : ViewModel() {
    private val _videoShowLiveData = UnPeekLiveData<SpecialEffectsResponse>()
    val videoShowLiveData: ProtectedUnPeekLiveData<SpecialEffectsResponse>
        get() = _videoShowLiveData
    /**
     * Starts at -1, so observers see no category chosen until a matching id is found.
     */
    val selectedIndexLiveData = UnPeekLiveData(-1)
    var response: SpecialEffectsResponse? = null
    var classNames: List<String> = emptyList()
    var pendingClassify: RedirectEvent? = null
    private var cachedFlag: Boolean? = null
    var selectedIndex = 0

    /**
     * Finds the position of the event's id in classifyList; an unknown id posts nothing but still
     * clears any pending request.
     */
    fun selectClassify(event: RedirectEvent) {
        val current = response
        val index = when {
            // Data not loaded yet: remember the request until the list arrives
            current == null -> {
                pendingClassify = event
                return
            }

            else -> current.classifyList.indexOfFirst { it.id == event.id }
        }
        when {
            index != -1 -> selectedIndexLiveData.postValue(index)
        }
        pendingClassify = null
    }

    private fun applyPendingClassify() {
        val obj = pendingClassify ?: return
        selectClassify(obj)
        pendingClassify = null
    }

    /**
     * Reads the stored flag with true as the default, then writes false under the same key; later
     * calls on this instance return the memoized value.
     */
    fun loadCachedFlag(): Boolean {
        if (cachedFlag != null) {
            return cachedFlag!!
        }
        cachedFlag = CacheManager.get(StringResources.decode("", ""), true)
        CacheManager.put(StringResources.decode("", ""), false)
        return cachedFlag!!
    }

    /**
     * Without forceRefresh, an already loaded response is posted again instead of being fetched;
     * the returned Job lets callers wait for or cancel the load.
     */
    fun getVideoShowList(forceRefresh: Boolean = false): Job {
        val loadVideos = viewModelScope.launch(Dispatchers.IO) {
            when {
                !forceRefresh && response != null -> {
                    _videoShowLiveData.postValue(response)
                }

                else -> {
                    RetrofitHelper.request(
                        StringResources.decode("", ""),
                        BaseRequestData(),
                        object : HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {
                            override fun onSuccess(t: HttpResult<SpecialEffectsResponse>) {
                                response = t.data
                                classNames = (response?.classifyList?.map { bean -> bean.name } ?: emptyList())
                                _videoShowLiveData.postValue(t.data)
                                // Runs after response is set, so the replayed selectClassify finds
                                // the list instead of queuing the request again.
                                applyPendingClassify()
                            }
                        }
                    ) {
                        // On failure the cache is cleared and null is posted, so observers must
                        // handle a null listing, and the next call fetches again.
                        response = null
                        classNames = emptyList()
                        _videoShowLiveData.postValue(null)
                    }
                }
            }
        }
        return loadVideos
    }
}
