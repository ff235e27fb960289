/*
 * Backs one category tab of the AI hairstyle effect: it loads that category's templates, tracks
 * which one is selected, and turns a selection into a face-fusion image. Fused images and the
 * source photo come from the parent view model's base64 cache. Results, loading state, messages
 * and the chosen item are handed back to the parent. The parent's selection stream tells this tab
 * whether it still owns the selection. attachVM and setup must run before any list fetch or
 * selection, because parentVM and categoryId are read on those paths.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.drake.net.scope.NetCoroutineScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.AppLogger as LogPrinter
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import kotlinx.coroutines.Dispatchers

/**
 * AI 发型特效子 Tab 的 ViewModel。
 */
internal class AIEffectHairStyleChildVM : ViewModel() {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    private lateinit var parentVM: AIEffectHairStyleVM

    /**
     * Must be called before selectItem, isReady or any request, since reading the lateinit
     * parentVM earlier throws. The observer keeps only the tab whose categoryId matches the
     * parent's selection holding an item; every other tab clears its selection and posts -1.
     */
    fun attachVM(vm: AIEffectHairStyleVM) {
        parentVM = vm
        vm.selectionLiveData.observeForever { pair ->
            if (pair.first == categoryId) {
                selectedItem = pair.second
                selectedIndexLiveData.postValue(indexOfItem(pair.second))
            } else {
                selectedIndexLiveData.postValue(-1)
                selectedItem = null
            }
        }
    }

    private var categoryId: String = ""
    private var styleKey: String = ""
    private var targetItemId: String = ""
    /**
     * Passed unchanged as the last field of the list request.
     */
    private var listType: Int = 2
    private var includeDefaultItem = false
    /**
     * Set before the lock check in selectItem, so a locked item is remembered and reapplySelected
     * can retry it after unlocking.
     */
    private var selectedItem: VideoItem? = null
    private var pageNum = 1
    private var requestScope: AndroidScope? = null
    private var trackInfo: AIEffectTrackInfo = AIEffectTrackInfo(-1, "", StringDecoder.decode("", ""), "")

    private val videoListLiveData = UnPeekLiveData<List<VideoItem>>()

    fun getVideoList(): ProtectedUnPeekLiveData<List<VideoItem>> {
        return videoListLiveData
    }

    private val lockTypeLiveData = UnPeekLiveData(4)

    private val selectedIndexLiveData = UnPeekLiveData(0)

    fun getSelectedIndex(): ProtectedUnPeekLiveData<Int> {
        return selectedIndexLiveData
    }

    /**
     * Per-item unlock flags keyed by item id, consulted only for non-VIP users in checkUnlocked.
     */
    private val unlockedItemIds = HashMap<String, Boolean>(6)

    /**
     * Placeholder entry put at the head of the list, and selected on load, when includeDefaultItem
     * is true.
     */
    private val DEFAULT_ITEM = VideoItem(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        "", null, null, null, null, 0, 0.0f, 0, null, 0, 0, null, null,
        extraJsonUrl = StringDecoder.decode("", "")
    )

    fun coverUrl(): String {
        return selectedItem?.coverUrl ?: ""
    }

    fun getLockType(): ProtectedUnPeekLiveData<Int> {
        return lockTypeLiveData
    }

    fun setTrackInfo(info: AIEffectTrackInfo) {
        trackInfo = info
    }

    fun getTrackInfo(): AIEffectTrackInfo {
        return trackInfo
    }

    /**
     * Retry path after an unlock: marks the remembered item unlocked so checkUnlocked passes, then
     * runs the full selection again.
     */
    fun reapplySelected() {
        selectedItem?.let {
            markUnlocked(it)
            selectItem(it)
        }
    }

    fun markUnlocked(item: VideoItem) {
        unlockedItemIds[item.id ?: ""] = true
    }

    /**
     * Only stores configuration and logs it; nothing is fetched until fetchStyleList is called.
     */
    fun setup(
        categoryId: String,
        styleKey: String,
        targetItemId: String,
        listType: Int = 2,
        includeDefaultItem: Boolean = false
    ) {
        this.categoryId = categoryId
        this.styleKey = styleKey
        this.targetItemId = targetItemId
        this.listType = listType
        this.includeDefaultItem = includeDefaultItem
        AppLogger.i(
            TAG,
            StringDecoder.decode("", "") +
                categoryId +
                StringDecoder.decode("", "") +
                targetItemId +
                StringDecoder.decode("", "") +
                includeDefaultItem
        )
    }

    fun isSelected(item: VideoItem): Boolean {
        return item.id == selectedItem?.id
    }

    /**
     * When a fused image for this template's face id is already cached, it is posted straight to
     * the parent without a network call or lock check. This branch does not assign selectedItem
     * itself. Otherwise the item becomes the selection, and a request starts only if it is
     * unlocked.
     */
    fun selectItem(item: VideoItem) {
        val faceId = parseFaceId(item.extraJsonUrl ?: "")
        val cached = parentVM.getCachedBase64(faceId)
        if (cached.isNotEmpty()) {
            AppLogger.i(TAG, StringDecoder.decode("", "") + item.name)
            parentVM.postImage(cached)
            sendSelectionToParent(item)
            return
        }

        selectedItem = item
        if (!checkUnlocked(item)) {
            AppLogger.e(TAG, StringDecoder.decode("", "") + item.name)
            return
        }
        requestScope = startConvertRequest(item)
    }

    /**
     * Runs on the IO dispatcher. The loading flag is raised first and cleared on success, on a
     * service error and in catch, so the UI never stays in a loading state.
     */
    private fun startConvertRequest(item: VideoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            AppLogger.i(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            parentVM.postLoading(true)
            // The user's source photo is read from the parent cache under a fixed key, unlike
            // fused results, which are keyed by face id.
            val srcImage = parentVM.getCachedBase64(StringDecoder.decode("", ""))
            val targetFaceId = parseFaceId(item.extraJsonUrl ?: "")
            val mergeList = arrayListOf(MergeInfo(targetFaceId, srcImage))
            val uiJson = item.uiJsonUrl ?: ""
            val configJson = item.configJsonUrl ?: ""
            val tcResponse = TCNetHelper.requestImageFaceFusionService(
                mergeList,
                uiJson,
                configJson
            )
            val resultImage = tcResponse.response.fusedImage
            val tcError = tcResponse.response.error
            if (resultImage != null) {
                AppLogger.i(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + item.name
                )
                // Caching under the target face id lets a later selectItem of the same template
                // take the cached branch.
                parentVM.cacheBase64(targetFaceId, resultImage)
                parentVM.postImage(resultImage)
                sendSelectionToParent(item)
                trackEvent(true)
            } else if (tcError != null) {
                handleVisualError(tcError)
            }
            parentVM.postLoading(false)
        }.catch { throwable ->
            handleThrowable(throwable)
            parentVM.postLoading(false)
        }.finally {
            // Runs after both success and failure, so onCleared only cancels a request that is
            // still in flight.
            requestScope = null
        }
    }

    /**
     * VIP users pass every item. Otherwise an item passes if it was marked unlocked or has
     * lockType 0. For example, a non-VIP user picking an item with lockType 2 that was never
     * unlocked gets 2 posted to getLockType observers and false returned.
     */
    private fun checkUnlocked(item: VideoItem): Boolean {
        if (UserSessionManager.isVip()) {
            return true
        }
        val unlocked = unlockedItemIds[item.id] == true
        if (!unlocked && item.lockType != 0) {
            lockTypeLiveData.postValue(item.lockType)
            return false
        }
        return true
    }

    private fun sendSelectionToParent(item: VideoItem) {
        parentVM.setSelection(categoryId, item)
    }

    /**
     * Mutates the shared trackInfo, so later success and failure events carry these values too;
     * templateType is built as parent and tab joined by a dash, e.g. "Hair" and "Short" give
     * "Hair-Short".
     */
    fun reportTemplateSelect(parentTab: String, tabText: String, lockType: Int) {
        trackInfo.lockType = lockType
        trackInfo.templateName = tabText
        trackInfo.templateType = "$parentTab-$tabText"
        val trackParams = VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
        TrackReporter.report(
            StringDecoder.decode("", ""),
            trackParams
        )
    }

    private fun refreshParentUi() {
        parentVM.reloadSelection()
    }

    fun isReady(): Boolean {
        return parentVM.isReady()
    }

    /**
     * The default item is selected whenever it is enabled. Auto-selecting targetItemId happens
     * only for VIP users, when both keys are non-empty and styleKey equals this tab's categoryId.
     */
    fun onVideoListLoaded(data: List<VideoItem>) {
        AppLogger.i(
            TAG,
            StringDecoder.decode("", "") +
                styleKey +
                StringDecoder.decode("", "") +
                targetItemId
        )
        if (includeDefaultItem) {
            sendSelectionToParent(DEFAULT_ITEM)
            selectedItem = DEFAULT_ITEM
        }
        if (!UserSessionManager.isVip()) return
        if (StringUtils2.isEmpty(styleKey)) return
        if (StringUtils2.isEmpty(targetItemId)) return
        if (styleKey != categoryId) return
        data.forEach { item ->
            if (item.id == targetItemId) {
                AppLogger.i(
                    TAG,
                    StringDecoder.decode("", "") +
                        targetItemId +
                        StringDecoder.decode("", "") +
                        item.name
                )
                selectItem(item)
                // Non-local return from the inline forEach: it exits the method after the first id
                // match, so duplicate ids select only the first.
                return
            }
        }
    }

    private fun indexOfItem(item: VideoItem): Int {
        val list = videoListLiveData.value ?: ArrayList()
        return if (list.isEmpty()) -1 else list.indexOf(item)
    }

    /**
     * Always requests page 1 with page size 100, so at most one page of results is loaded per
     * call.
     */
    fun fetchStyleList(): NetCoroutineScope {
        return scopeNetLife {
            RetrofitHelper.request(StringDecoder.decode("", ""), VideoListRequest(
                    1,
                    100,
                    categoryId,
                    false,
                    listType
                ), object :
                ResultCallback<HttpResult<VideoListResponse>>() {
                override fun onSuccess(data: HttpResult<VideoListResponse>) {
                    // Flattens each video's template list into one list, with the default item
                    // first when enabled; videos with null or empty templates add nothing.
                    val items = ArrayList<VideoItem>()
                    if (includeDefaultItem) {
                        items.add(DEFAULT_ITEM)
                    }
                    data.data.videos.forEach { video ->
                        val templates = video.videoTemplates
                        if (templates != null && templates.isNotEmpty()) {
                            items.addAll(video.videoTemplates)
                        }
                    }
                    videoListLiveData.postValue(items)
                    // Handlers for auto-selection run here, on every successful fetch.
                    onVideoListLoaded(items)
                }
            }) { videoListLiveData.postValue(listOf()) }
        }
    }

    /**
     * Common failure path: logs the server message, shows the mapped toast through the parent,
     * records a failure event and asks the parent to reload its selection.
     */
    private fun handleError(error: AIEffectErrorInfo) {
        LogPrinter.log(
            6,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + error.serverMsg,
            null
        )
        parentVM.postMessage(error.toastMsg)
        trackEvent(false, error.serverMsg)
        refreshParentUi()
    }

    fun handleVisualError(error: TCVisualError) {
        handleError(TCNetHelper.mapVisualError(error, StringDecoder.decode("", "")))
    }

    fun handleThrowable(throwable: Throwable) {
        handleError(TCNetHelper.mapThrowable(throwable, StringDecoder.decode("", "")))
    }

    /**
     * The event name is chosen by outcome and then prefixed. msg is only supplied on failure.
     */
    private fun trackEvent(isSuccess: Boolean, msg: String? = null) {
        val trackParam = VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
        var trackName =
            if (isSuccess) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        trackName = StringDecoder.decode("", "") + trackName
        TrackReporter.report(trackName, trackParam, msg)
    }

    /**
     * An empty input gives an empty id, and one fixed value maps directly to a fixed id. Anything
     * else is parsed as a JSON array and the first element's faceId is used. Parse errors and an
     * empty array both end in the catch, which logs and returns an empty id.
     */
    private fun parseFaceId(extraJsonUrl: String): String {
        return if (StringUtils2.isEmpty(extraJsonUrl)) {
            ""
        } else if (extraJsonUrl == StringDecoder.decode("", "")) {
            StringDecoder.decode("", "")
        } else {
            try {
                val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
                val gson = Gson()
                val fuseFaceTemplateListType =
                    object : TypeToken<List<FuseFaceTemplateInfoItem>>() {
                    }
                val itemOfNotNull = gson.fromJson<List<FuseFaceTemplateInfoItem>>(
                    jsonArray,
                    fuseFaceTemplateListType.type
                )[0]
                itemOfNotNull.faceId
            } catch (e: Exception) {
                AppLogger.e(TAG, StringDecoder.decode("", "") + extraJsonUrl)
                ""
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops an in-flight fusion request when the view model is destroyed.
        requestScope?.cancel()
    }
}
