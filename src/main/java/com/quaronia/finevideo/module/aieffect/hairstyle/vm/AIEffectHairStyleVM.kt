/*
 * Holds the state behind a hair-style effect screen. It loads the source picture from the
 * launching intent as Base64, fetches the category list and tracks the selected style item. It
 * also writes a chosen result image to device storage. Result images are kept in an in-memory
 * Base64 map keyed by face id, next to a per-id save state, so a repeated save for the same id is
 * answered from the map without writing again. Screens observe read-only UnPeekLiveData views
 * while the mutable ones change here. loadFromIntent must run first, and saveCurrentImage does
 * nothing until setSelection has been called.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils as FineVideoFileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.AppLogger as LogPrinter
import unnamed.ResultCallback
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.ViewUtils
import unnamed.StringDecoder
/**
 * Most updates go out through postValue, so observers see them on a later main-thread pass. The
 * exceptions are loadFromIntent and toggleOriginalPreview, which set imageData directly and so
 * must run on the main thread.
 */
class AIEffectHairStyleVM : ViewModel() {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        @JvmField
        val CACHE_KEY: String = StringDecoder.decode("", "")
    }

    /**
     * Starts at FAILED until a save attempt posts a new state.
     */
    private val saveStateData = UnPeekLiveData(VolcEngineSaveState.FAILED)
    val saveStateLiveData: ProtectedUnPeekLiveData<VolcEngineSaveState>
        get() = saveStateData
    val messageLiveData = UnPeekLiveData("")
    val loadingLiveData = UnPeekLiveData(false)
    private val classifyListData = UnPeekLiveData<List<AIEffectClassifyInfoItem>>()
    val classifyListLiveData: ProtectedUnPeekLiveData<List<AIEffectClassifyInfoItem>>
        get() = classifyListData
    private val imageData = UnPeekLiveData("")
    val imageLiveData: ProtectedUnPeekLiveData<String>
        get() = imageData
    private val selectionData = UnPeekLiveData<Pair<String, VideoItem>>()
    val selectionLiveData: ProtectedUnPeekLiveData<Pair<String, VideoItem>>
        get() = selectionData
    private val positionData = UnPeekLiveData<Int>()
    val positionLiveData: ProtectedUnPeekLiveData<Int>
        get() = positionData

    /**
     * Maps a face id to a Base64 image; CACHE_KEY is reserved for the source picture read in
     * loadFromIntent.
     */
    private val base64Cache = HashMap<String, String>(6)

    /**
     * Records per face id whether its image was already written, so saveCurrentImage can skip
     * duplicate writes.
     */
    private val saveStateMap = HashMap<String, VolcEngineSaveState>(6)

    /**
     * Synchronous copy of the last selection, because selectionData only receives it through a
     * post.
     */
    private var selectedPair: Pair<String, VideoItem>? = null

    val selectedItem: VideoItem?
        get() = selectedPair?.second

    var templateId = ""

    var sourceTag = ""

    var faceShape = 2

    /**
     * Assigned from outside; cancelPendingSave is the only code here that acts on it.
     */
    var scope: AndroidScope? = null

    var cursorPosition = 0

    /**
     * Image shown before the original preview began, restored when the preview ends.
     */
    private var originalImage: String? = null

    /**
     * The file bytes are encoded without line breaks and stored under CACHE_KEY as SAVED, because
     * the source picture already exists on disk. Category loading starts only after templateId is
     * set, so selectClassifyIndex can match it.
     */
    fun loadFromIntent(intent: Intent) {
        val file = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        val file2 = FileUtils.getFileByPath(file.path)
        val encodeToString = android.util.Base64.encodeToString(file2.readBytes(), android.util.Base64.NO_WRAP)
        base64Cache[CACHE_KEY] = encodeToString
        putSaveState(CACHE_KEY, VolcEngineSaveState.SAVED)
        imageData.value = encodeToString
        templateId = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        sourceTag = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        faceShape = file.faceShape
        loadClassifyList()
    }

    /**
     * Passing true keeps the shown image and displays the source picture; false puts the kept
     * image back.
     */
    fun toggleOriginalPreview(preview: Boolean) {
        if (preview) {
            originalImage = imageData.value
            imageData.value = getCachedBase64(CACHE_KEY)
        } else {
            imageData.value = originalImage.orEmpty()
        }
    }

    fun setSelection(label: String, item: VideoItem) {
        val pair = label to item
        selectedPair = pair
        selectionData.postValue(pair)
    }

    /**
     * Does nothing while no item is selected.
     */
    fun reportSelectionTrack() {
        val pair = selectedPair ?: return
        val trackInfo = VideoEffectTrackInfo(
            pair.second.lockType,
            StringDecoder.decode("", "") + pair.second.name,
            StringDecoder.decode("", ""),
            pair.second.name.orEmpty(),
            "",
            ""
        )
        TrackReporter.reportEvent(StringDecoder.decode("", ""), trackInfo)
    }

    /**
     * Cancels only when the loading flag is set and the scope is still active, then clears the
     * flag.
     */
    fun cancelPendingSave() {
        val activeScope = scope
        if (isLoading && activeScope != null && activeScope.isActive) {
            AppLogger.e(TAG, StringDecoder.decode("", ""))
            activeScope.cancel()
            postLoading(false)
        }
    }

    /**
     * The face id comes from the item's extraJsonUrl. CACHE_KEY means the source picture is
     * selected, so only a message is posted. An id already at SUCCESS or SAVED is reported as
     * SAVED without writing: the first save of an id stores SUCCESS, and a second call posts
     * SAVED. An id with no cached Base64 is marked FAILED.
     */
    fun saveCurrentImage() {
        val pair = selectedPair ?: return
        val faceId = parseFaceId(pair.second.extraJsonUrl.orEmpty())
        if (faceId == CACHE_KEY) {
            postMessage(StringDecoder.decode("", ""))
            return
        }

        val currentState = getSaveState(faceId)
        if (currentState == VolcEngineSaveState.SUCCESS || currentState == VolcEngineSaveState.SAVED) {
            postSaveState(VolcEngineSaveState.SAVED)
            trackEvent(false, StringDecoder.decode("", ""), pair.second)
            return
        }

        val base64 = getCachedBase64(faceId)
        if (StringUtils2.isEmpty(base64)) {
            postSaveState(VolcEngineSaveState.FAILED)
            trackEvent(false, StringDecoder.decode("", ""), pair.second)
            putSaveState(faceId, VolcEngineSaveState.FAILED)
            return
        }

        // Launched in viewModelScope so it ends with the ViewModel; the blocking write moves to
        // the IO dispatcher inside saveBase64ToFile.
        viewModelScope.launch {
            val result = saveBase64ToFile(StringDecoder.decode("", ""), base64)
            val nextState = if (result) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED
            postSaveState(nextState)
            putSaveState(faceId, nextState)
            trackEvent(
                result,
                if (!result) StringDecoder.decode("", "") else null,
                selectedPair!!.second
            )
        }
    }

    /**
     * A null data field becomes an empty list; a failed request also posts an empty list but
     * selects no position.
     */
    private fun loadClassifyList() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AIEffectClassifyInfoRequest(1, 23, 7),
            object : ResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                override fun onSuccess(body: HttpResult<List<AIEffectClassifyInfoItem>>) {
                    val list = body.data.orEmpty()
                    classifyListData.postValue(list)
                    selectClassifyIndex(list)
                }
            },
            { classifyListData.postValue(emptyList()) }
        )
    }

    /**
     * Posts the index of the first item whose id equals templateId. For example, a match on the
     * third item posts 2. No match posts nothing, so positionLiveData keeps its earlier value.
     */
    private fun selectClassifyIndex(list: List<AIEffectClassifyInfoItem>) {
        if (list.isEmpty()) return
        list.find { it.id == templateId }?.let {
            positionData.postValue(list.indexOf(it))
        }
    }

    /**
     * The file name is the save directory path, an underscore, the current time in milliseconds
     * and the suffix. After writing, the path is passed to a media scan. Any exception while
     * writing gives false.
     */
    private suspend fun saveBase64ToFile(suffix: String, base64Str: String): Boolean {
        return withContext(Dispatchers.IO) {
            val path = FineVideoFileUtils.getSaveDir().also(FineVideoFileUtils::createDir)
            val file = File(path + "_" + System.currentTimeMillis() + suffix)
            return@withContext try {
                FileOutputStream(file).also {
                    it.write(android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP))
                    it.flush()
                    it.close()
                }
                ViewUtils.scanMediaFile(file.absolutePath)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Overwrites any image already cached for the id.
     */
    fun cacheBase64(templateFaceId: String, base64: String) {
        base64Cache[templateFaceId] = base64
    }

    fun getCachedBase64(templateFaceId: String): String {
        return base64Cache[templateFaceId] ?: ""
    }

    /**
     * Empty input gives an empty id and CACHE_KEY passes through unchanged. Otherwise the text is
     * read as a JSON array of FuseFaceTemplateInfoItem and the first item's faceId is used.
     * Malformed JSON, a non-array value or an empty array throws, and after logging the id comes
     * back empty.
     */
    private fun parseFaceId(extraJsonUrl: String): String {
        if (StringUtils2.isEmpty(extraJsonUrl)) return ""
        if (extraJsonUrl == CACHE_KEY) return CACHE_KEY
        return try {
            val jsonElement = JsonParser.parseString(extraJsonUrl)
            val array = jsonElement.asJsonArray
            val list = Gson().fromJson<List<FuseFaceTemplateInfoItem>>(
                array,
                object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            )
            list[0].faceId
        } catch (e: Exception) {
            AppLogger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + extraJsonUrl)
            ""
        }
    }

    private fun putSaveState(templateFaceId: String, saveState: VolcEngineSaveState) {
        saveStateMap[templateFaceId] = saveState
    }

    private fun getSaveState(templateFaceId: String): VolcEngineSaveState {
        // Ids never stored read as FAILED, that is, not yet saved.
        return saveStateMap[templateFaceId] ?: VolcEngineSaveState.FAILED
    }

    /**
     * Only notifies observers; the per-id record is updated separately by putSaveState.
     */
    private fun postSaveState(state: VolcEngineSaveState) {
        saveStateData.postValue(state)
    }

    fun postMessage(message: String) {
        messageLiveData.postValue(message)
    }

    fun postImage(image: String) {
        imageData.postValue(image)
    }

    fun postLoading(value: Boolean) {
        loadingLiveData.postValue(value)
    }

    /**
     * 重新向外抛出当前的选择结果，触发页面刷新
     */
    fun reloadSelection() {
        // Re-posts the same label and item so observers redraw with the current choice.
        selectedPair?.run { setSelection(first, second) }
    }

    /**
     * Reads the value already delivered; a postLoading call that is still pending is not seen yet.
     */
    val isLoading: Boolean get() = loadingLiveData.value == true

    /** Whether a tab may start making a style: no picture is being made. */
    fun isReady(): Boolean = !isLoading

    /**
     * Maps the error to an AIEffectErrorInfo and handles it like a thrown error.
     */
    fun onVisualError(error: TCVisualError) {
        handleErrorResult(TCNetHelper.mapVisualError(error, StringDecoder.decode("", "")))
    }

    fun handleThrowable(throwable: Throwable) {
        handleErrorResult(TCNetHelper.mapThrowable(throwable, StringDecoder.decode("", "")))
    }

    /**
     * Logs the server message, shows the toast text and re-posts the selection so the page
     * refreshes.
     */
    private fun handleErrorResult(errorResult: AIEffectErrorInfo) {
        LogPrinter.log(6, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorResult.serverMsg, null)
        postMessage(errorResult.toastMsg)
        reloadSelection()
    }

    /**
     * The button text depends on success; failReason stays null on success.
     */
    private fun trackEvent(success: Boolean, failReason: String? = null, item: VideoItem) {
        val btnText = if (success) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val trackInfo = VideoEffectTrackInfo(
            item.lockType,
            StringDecoder.decode("", "") + item.name,
            StringDecoder.decode("", ""),
            item.name.orEmpty(),
            "",
            ""
        )
        TrackReporter.reportEvent(StringDecoder.decode("", "") + btnText, trackInfo, failReason)
    }

    /**
     * Reports with lock type 0 and no item.
     */
    fun reportEmptyTrack() {
        val trackInfo = VideoEffectTrackInfo(
            0,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            "",
            ""
        )
        TrackReporter.reportEvent(StringDecoder.decode("", ""), trackInfo)
    }
}
