/*
 * Backs a special-effects screen with tabs. It loads three lists (special effects, photo studio
 * tabs and face icons), matches redirect events against them to pick a tab position, and loads top
 * banner configs for each second-level tab. A redirect with no position that matches no list yet
 * is kept in lastRedirect, and fetchAllTabListInfo retries it once all three lists are assigned.
 * Results reach observers through UnPeekLiveData fields that only this class writes, with
 * postValue, and that it exposes read-only. Banner lists are cached in topBannerCache by
 * second-level tab id, so switching back to a tab skips the request.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.ResultCallback as HttpResultCallback
import unnamed.RedirectEvent
import unnamed.StringDecoder as StringResources
class SpecialEffectContainerVM : ViewModel() {

    /**
     * 当前选中的tab，用于计算tabState
     */
    var currentTab = 0

    /**
     * Only this class writes this field. Observers get the read-only view below.
     */
    private val _topBannerConfigs = UnPeekLiveData<List<SpecialEffectTopBannerConfig>>()
    val topBannerConfigs: ProtectedUnPeekLiveData<List<SpecialEffectTopBannerConfig>>
        get() = _topBannerConfigs

    /**
     * Stays null until fetchSpecialEffects succeeds, and is set back to null when a later load
     * fails. onRedirect skips the effect match while it is null.
     */
    var specialEffectsResponse: SpecialEffectsResponse? = null

    private val _redirectEvents = UnPeekLiveData<RedirectEvent>()
    val redirectEvents: ProtectedUnPeekLiveData<RedirectEvent>
        get() = _redirectEvents
    /**
     * Holds the last redirect handled or held back. If its position is -1, it was not resolved and
     * is retried after the lists load.
     */
    var lastRedirect: RedirectEvent? = null

    /**
     * Starts at 0 until updateTabState first posts a value.
     */
    private val _tabState = UnPeekLiveData<Int>(0)
    val tabState: ProtectedUnPeekLiveData<Int>
        get() = _tabState

    /**
     * Maps currentTab to a 1-based state: 0 gives 1, 1 gives 2, 2 gives 3, and any other value
     * falls back to 1 (currentTab = 5 posts 1). Set currentTab before calling.
     */
    fun updateTabState() {
        val state = when (currentTab) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }
        _tabState.postValue(state)
    }

    var photoStudioTabs: List<PhotoStudioTabItem> = emptyList()
    var faceIcons: List<FaceIcon> = emptyList()
    /**
     * Keyed by secondTabId. fetchTopBannerConfigs stores only non-empty lists here.
     */
    var topBannerCache = HashMap<Int, List<SpecialEffectTopBannerConfig>>()

    /**
     * Matches by id, in a fixed order: photo studio tabs give position 2, face icons give 3,
     * special effects give 1. An id found in both photo tabs and face icons therefore resolves to
     * 2. An unmatched event is stored but not posted.
     */
    fun onRedirect(event: RedirectEvent) {
        // A position of -1 marks an event whose target tab is not yet known.
        if (event.position != -1) {
            // position已确定: 直接透传
            lastRedirect = event
            _redirectEvents.postValue(event)
            return
        }

        // Priority 1: Check if it is a Photo Studio Tab
        val photoTabIndex = photoStudioTabs.indexOfFirst { it.id == event.id }
        if (photoTabIndex != -1) {
            val newEvent = RedirectEvent(event.category, 2, event.id)
            _redirectEvents.postValue(newEvent)
            lastRedirect = newEvent
            return
        }
        // Priority 2: Check if it is a Face Icon
        val figureIndex = faceIcons.indexOfFirst { it.id == event.id }
        if (figureIndex != -1) {
            val newEvent = RedirectEvent(event.category, 3, event.id)
            _redirectEvents.postValue(newEvent)
            lastRedirect = newEvent
            return
        }

        // Priority 3: Check if it is a Special Effect
        if (specialEffectsResponse != null) {
            // The `!!` depends on the null check just above.
            val effectIndex = specialEffectsResponse!!.classifyList.indexOfFirst { it.id == event.id }
            if (effectIndex != -1) {
                val newEvent = RedirectEvent(event.category, 1, event.id)
                _redirectEvents.postValue(newEvent)
                lastRedirect = newEvent
                return
            }
        }
        // The lists are not loaded yet: kept to be matched once they are
        lastRedirect = event
    }

    /**
     * 获取拍图区域tab列表
     */
    private suspend fun fetchPhotoStudioTabs(): List<PhotoStudioTabItem> {
        // Turns the callback-style request into a suspend call. Success resumes with the response
        // data, and an error sent to the Consumer resumes with an empty list, so the caller gets
        // no exception from that path.
        return suspendCoroutine { continuation ->
            RetrofitHelper.request(StringResources.decode("", ""), TemplatePhotoStudioTabListRequest(), object : HttpResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(result: HttpResult<TemplatePhotoStudioTabResponse>) {
                    continuation.resume(result.data)
                }
            }, Consumer {
                continuation.resume(emptyList())
            })
        }
    }

    /**
     * 获取FaceIcon列表
     */
    private suspend fun fetchFaceIcons(): List<FaceIcon> {
        return suspendCoroutine { continuation ->
            val request = TemplateTabRequest()
            RetrofitHelper.request(
                StringResources.decode("", ""),
                request,
                object : HttpResultCallback<HttpResult<HomeResponse>>() {
                    override fun onSuccess(result: HttpResult<HomeResponse>) {
                        // Only the face icon list of the home response is kept.
                        continuation.resume(result.data.faceIconList)
                    }
                },
                Consumer {
                    continuation.resume(emptyList())
                }
            )
        }
    }

    /**
     * 获取特效列表
     */
    private suspend fun  fetchSpecialEffects(): SpecialEffectsResponse? {
        // Resumes with null on error, which leaves onRedirect with no effects to match.
        return suspendCoroutine { conn ->
            RetrofitHelper.request(StringResources.decode("", ""), BaseRequestData(), object : HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {
                override fun onSuccess(result: HttpResult<SpecialEffectsResponse>) {
                    conn.resume(result.data)
                }
            }, Consumer {
                conn.resume(null)
            })
        }
    }

    /**
     * Runs the three requests one after another, not in parallel. A held redirect is retried only
     * after all three lists are assigned. If it still matches nothing, onRedirect stores it again
     * for a later load.
     */
    fun fetchAllTabListInfo() {
        viewModelScope.launch {
            specialEffectsResponse = fetchSpecialEffects()
            photoStudioTabs = fetchPhotoStudioTabs()
            faceIcons = fetchFaceIcons()
            lastRedirect?.takeIf { it.position == -1 }?.let { onRedirect(it) }
        }
    }

    /**
     * Posts an empty list when the request fails or returns nothing, so observers can clear the
     * banner.
     */
    fun switchTopBannerConfigList(secondTabId: Int) {
        viewModelScope.launch {
            val data = fetchTopBannerConfigs(secondTabId)
            _topBannerConfigs.postValue(data)
        }
    }

    /**
     * 获取顶部Banner配置，有缓存时直接返回缓存
     */
    private suspend fun fetchTopBannerConfigs(secondTabId: Int): List<SpecialEffectTopBannerConfig> {
        return suspendCoroutine { conn ->
            val cacheList = topBannerCache[secondTabId]
            // An empty cached list counts as a miss and goes to the network.
            if (cacheList != null && cacheList.isNotEmpty()) {
                conn.resume(cacheList)
                return@suspendCoroutine
            }
            // Turns the tab id into the request's positionSecond; for example, secondTabId 2 sends
            // 46. Ids other than 1, 2 and 3 share 44 with tab 1.
            val pos = when (secondTabId) {
                1 -> 44
                2 -> 46
                3 -> 47
                else -> {
                    44
                }
            }
            RetrofitHelper.request(StringResources.decode("", ""), SpecialEffectTopBannerRequest(positionSecond = pos), object : HttpResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
                override fun onSuccess(result: HttpResult<List<SpecialEffectTopBannerConfig>>) {
                    val dataList = result.data
                    // Null or empty results are not cached, so the next switch to this tab
                    // requests again.
                    if (dataList == null || dataList.isEmpty()) {
                        conn.resume(emptyList())
                    } else {
                        topBannerCache[secondTabId] = dataList
                        conn.resume(dataList)
                    }
                }
            }, Consumer {
                conn.resume(emptyList())
            })
        }
    }

    /**
     * Any exception from parsing, such as malformed JSON, yields null instead of reaching the
     * caller.
     */
    fun parseRedirect(redirectJson: String): SpecialEffectTopBannerRedirectInfo? {
        try {
            return Gson().fromJson(redirectJson, SpecialEffectTopBannerRedirectInfo::class.java);
        } catch (exception: Exception) {
            return null
        }
    }
}
