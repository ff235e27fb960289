/*
 * Base view model for a screen that applies cloud picture effects: it builds the effect list from
 * the launching intent or a network request, then shows a cached result when an item is tapped or
 * starts a request for one. A new request must first pass a throttle check and a lock check, and
 * its coroutine sends the cached source picture to the subclass's requestEffectImage. Results are
 * cached by each item's classifyUrl, so a second tap on the same item reuses its result without a
 * request. The UI reads loading, toast, list, index, lock, image and save state through LiveData,
 * and saving writes the shown result to a file while each outcome is reported through
 * TrackReporter.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.IOException
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.AppLogger as Logger
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.ViewUtils
import kotlinx.coroutines.Dispatchers

abstract class AIEffectCommonViewModel : ViewModel() {

    open val tag = StringDecoder.decode("", "")

    val loadingLiveData = UnPeekLiveData(false)
    val toastLiveData = UnPeekLiveData("")
    private var _classifyListLiveData = UnPeekLiveData(emptyList<AIEffectClassifyInfoItem>())
    val classifyListLiveData: ProtectedUnPeekLiveData<List<AIEffectClassifyInfoItem>>
        get() = _classifyListLiveData
    private val _saveStateLiveData = UnPeekLiveData(VolcEngineSaveState.FAILED)
    val saveStateLiveData: ProtectedUnPeekLiveData<VolcEngineSaveState>
        get() = _saveStateLiveData
    val imageUrlLiveData = UnPeekLiveData("")
    private val _lockTypeLiveData = UnPeekLiveData(4)
    val lockTypeLiveData: ProtectedUnPeekLiveData<Int>
        get() = _lockTypeLiveData
    private val _currentIndexLiveData = UnPeekLiveData(0)
    val currentIndexLiveData: ProtectedUnPeekLiveData<Int>
        get() = _currentIndexLiveData

    /**
     * Keyed by classifyUrl, plus fixed keys for the source picture and the saved picture; values
     * are base64 picture data.
     */
    protected val cachedImages = HashMap<String, String>(6)
    /**
     * Per-classifyUrl save outcome; a missing key reads as FAILED through getSaveState.
     */
    protected val saveStates = HashMap<String, VolcEngineSaveState>(6)
    /**
     * Items marked here skip the lock check in ensureUnlocked for the life of this view model.
     */
    protected val unlockedItems = HashMap<String, Boolean>(6)

    /**
     * createDefaultItem runs during base-class construction, before subclass properties are
     * initialized, so overrides must not read them; this line must also stay above currentItem and
     * selectedItem, which copy it.
     */
    protected val defaultItem: AIEffectClassifyInfoItem = createDefaultItem()

    abstract fun createDefaultItem(): AIEffectClassifyInfoItem

    /**
     * The item whose result is shown, changed only by setCurrentItem; selectedItem can run ahead
     * of it while a request is pending or blocked by a lock.
     */
    private var currentItem: AIEffectClassifyInfoItem = defaultItem
    var selectedItem: AIEffectClassifyInfoItem = defaultItem
    var trackInfo = AIEffectTrackInfo(-1, "", "", "")
        private set
    var convertScope: AndroidScope? = null
    /**
     * Start time of the last effect request in milliseconds; 0 means the next request is never
     * throttled.
     */
    var lastRequestTime = 0L

    companion object {
        val SAVED_IMAGE_KEY = StringDecoder.decode("", "")
        val TEMPLATE_KEY = StringDecoder.decode("", "")
        val PAGE_NAME_KEY = StringDecoder.decode("", "")

        val ERROR_KEY = StringDecoder.decode("", "")

        val FILE_NAME_PREFIX = FileUtils.getSaveDir()

        val SAVE_DIR = FileUtils.getCacheDir() + File.separator

        /**
         * Minimum gap in milliseconds between two effect requests, checked by canRequestAgain.
         */
        const val REQUEST_INTERVAL_MS = 3000

        const val INITIAL_INDEX = 0

        /**
         * Codes 1 to 7, 9 and 10 have text; any other code, including 8, gives an empty string.
         */
        fun getActionText(actionType: Int): String {
            return when (actionType) {
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                4 -> StringDecoder.decode("", "")
                5 -> StringDecoder.decode("", "")
                6 -> StringDecoder.decode("", "")
                7 -> StringDecoder.decode("", "")
                9 -> StringDecoder.decode("", "")
                10 -> StringDecoder.decode("", "")
                else -> ""
            }
        }
    }

    fun initFromIntent(intent: Intent) {
        val intentList = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>(
            StringDecoder.decode("", ""),
        )
        // A missing or empty extra falls back to loading the list from the network.
        if (intentList.isNullOrEmpty()) {
            AppLogger.e(tag, StringDecoder.decode("", ""))
            loadClassifyList()
            return
        }

        // only items whose itemType_2 is 0 are listed, after the default item
        val finalList = mutableListOf<AIEffectClassifyInfoItem>().apply {
            add(INITIAL_INDEX, createDefaultItem())
            addAll(intentList.filter { it.itemType_2 == 0 })
        }
        // The target is then searched in the local finalList, because postValue updates the
        // LiveData later and its value may still hold the old list here.
        _classifyListLiveData.postValue(finalList)

        val targetUrl = intent.getStringExtra(StringDecoder.decode("", ""))
        if (StringUtils2.isNotEmpty(targetUrl)) {
            finalList.find { it.classifyUrl == targetUrl }?.let {
                AppLogger.d(
                    tag,
                    StringDecoder.decode("", "") + targetUrl + StringDecoder.decode("", ""),
                )
                selectedItem = it
                // Goes through applyCurrentItem, so an item named by the intent is marked unlocked
                // and skips the lock check.
                applyCurrentItem()
            }
        }
    }

    /**
     * Used after the user unlocks an item: it clears the lock for selectedItem, which applyItem
     * set before its lock check failed, and then applies it again.
     */
    fun applyCurrentItem() {
        markUnlocked(selectedItem)
        applyItem(selectedItem)
    }

    /**
     * The steps run in this order: a cached result is shown at once, with no throttle or lock
     * check; a throttled tap returns before cancelConvert, so a running request survives it; only
     * then is the running request cancelled and the new item locked or converted.
     */
    fun applyItem(item: AIEffectClassifyInfoItem) {
        val existingImage = getCachedImage(item.classifyUrl)

        if (StringUtils2.isNotEmpty(existingImage)) {
            cancelConvert()
            AppLogger.d(tag, StringDecoder.decode("", "") + item.name)
            imageUrlLiveData.postValue(existingImage)
            setCurrentItem(item)
            return
        }

        if (!canRequestAgain()) {
            AppLogger.e(tag, StringDecoder.decode("", ""))
            toastLiveData.postValue(StringDecoder.decode("", ""))
            return
        }

        cancelConvert()
        // Set before the lock check so a later applyCurrentItem targets the item the user was
        // blocked on.
        selectedItem = item

        if (!ensureUnlocked(item)) {
            AppLogger.e(tag, StringDecoder.decode("", "") + item.name)
            return
        }

        convertScope = startConvert(item)
    }

    private fun ensureUnlocked(targetItem: AIEffectClassifyInfoItem): Boolean {
        // VIP users skip every lock; otherwise an item passes if lockType is 0 or it was marked in
        // unlockedItems.
        if (UserSessionManager.isVip()) return true

        val isUnlocked = unlockedItems[targetItem.classifyUrl] == true || targetItem.lockType == 0
        if (!isUnlocked) {
            // The UI observes this value to prompt for unlocking; nothing is cached or requested
            // for the item.
            _lockTypeLiveData.postValue(targetItem.lockType)
            return false
        }
        return true
    }

    /** The effect applied to the picture, as the cloud answers it (base64); null when it answered none. */
    abstract suspend fun requestEffectImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String?

    abstract fun getPageSize(): Int

    /** The saved picture's file extension. */
    open fun getOriginImage(): String = StringDecoder.decode("", "")

    open fun getEventPage(): String = StringDecoder.decode("", "")

    fun setTemplateInfo(category: String, name: String, lockType: Int) {
        // For example, category "a" and name "b" give templateType "a-b".
        trackInfo.templateType = "$category-$name"
        trackInfo.templateCategory = category
        trackInfo.templateName = name
        trackInfo.lockType = lockType
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
        )
    }

    /**
     * Runs on the IO dispatcher; applyItem stores the returned scope in convertScope, which the
     * cancel and staleness checks below depend on.
     */
    open fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope =
        scopeNetLife(Dispatchers.IO) {
            AppLogger.d(tag, StringDecoder.decode("", ""))
            // Starting the throttle window here means a retry within 3000 ms of a failed request
            // is refused by canRequestAgain, for example a request started at 10000 blocks retries
            // until after 13000.
            lastRequestTime = System.currentTimeMillis()
            setLoading(true)

            val originBase64 = getCachedImage(StringDecoder.decode("", ""))
            // A null answer becomes an IOException so it takes the same catch path, and the same
            // error toast, as a network failure.
            val resultUrl = requestEffectImage(originBase64, targetItem) ?: throw IOException("no picture in the answer")

            // Drops the result if the request was cancelled or convertScope was cleared while it
            // was in flight, so nothing is cached or shown.
            if (convertScope == null || !convertScope!!.isActive) {
                AppLogger.e(tag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }

            AppLogger.d(tag, StringDecoder.decode("", "") + targetItem.name)
            // Caching under the item's classifyUrl lets applyItem serve later taps on this item
            // without a request.
            cacheImage(targetItem.classifyUrl, resultUrl)
            imageUrlLiveData.postValue(resultUrl)
            setCurrentItem(targetItem)
            trackSaveResult(true)
            setLoading(false)
        }.catch { error ->
            onNetworkError(error)
            setLoading(false)
        }.finally {
            // Compares by identity, so a finished older request does not clear a newer
            // convertScope that has already replaced it.
            if (convertScope === this) convertScope = null
        }

    /**
     * Stores the picture under SAVED_IMAGE_KEY and marks it SAVED; setValue, unlike postValue,
     * must be called on the main thread.
     */
    fun markImageSaved(savedImage: String) {
        if (StringUtils2.isEmpty(savedImage)) return
        cacheImage(SAVED_IMAGE_KEY, savedImage)
        putSaveState(SAVED_IMAGE_KEY, VolcEngineSaveState.SAVED)
        imageUrlLiveData.setValue(savedImage)
    }

    /**
     * Works on currentItem, the item whose result is shown, not on selectedItem.
     */
    fun saveCurrentImage() {
        val currentId = currentItem.classifyUrl
        val state = getSaveState(currentId)

        // An item already saved is not written again; the UI still gets SAVED so it can react as
        // if it were.
        if (state == VolcEngineSaveState.SUCCESS || state == VolcEngineSaveState.SAVED) {
            postSaveState(VolcEngineSaveState.SAVED)
            trackSaveStatus(false, StringDecoder.decode("", ""))
            return
        }

        val imageBase64 = getCachedImage(currentId)
        if (StringUtils2.isEmpty(imageBase64)) {
            postSaveState(VolcEngineSaveState.FAILED)
            trackSaveStatus(false, StringDecoder.decode("", ""))
            putSaveState(currentId, VolcEngineSaveState.FAILED)
            return
        }

        // The file is written off the main thread inside saveBase64File; this coroutine then
        // publishes the outcome and stores it for needsSave.
        viewModelScope.launch {
            val success = saveBase64File(getOriginImage(), imageBase64)
            val finalState = if (success) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED

            postSaveState(finalState)
            putSaveState(currentId, finalState)
            trackSaveStatus(
                success,
                if (!success) StringDecoder.decode("", "") else null,
            )
        }
    }

    fun cancelConvert() {
        // Only a running request is cancelled, and the loading flag is reset here because the
        // cancelled block skips its own setLoading(false).
        if (isLoading() && convertScope != null && convertScope!!.isActive) {
            convertScope?.let {
                AppLogger.e(tag, StringDecoder.decode("", ""))
                it.cancel()
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onNetworkError(e: Throwable) {
        showError(VolcNetHelper.handleException(e, getEventPage()))
    }

    fun onVisualError(e: TCVisualError) {
        showError(TCNetHelper.mapVisualError(e, getEventPage()))
    }

    fun onRequestError(e: Throwable) {
        showError(TCNetHelper.mapThrowable(e, getEventPage()))
    }

    /**
     * Logs at priority 6, shows the toast, re-applies currentItem so the screen returns to its
     * last shown result, and reports a failed convert.
     */
    private fun showError(d: AIEffectErrorInfo) {
        // priority 6 is the error level
        Logger.log(6, StringDecoder.decode("", ""), StringDecoder.decode("", "") + d.serverMsg, null)
        toastLiveData.postValue(d.toastMsg)
        // If currentItem has no cached result, this goes through the throttle and lock checks
        // again like any tap.
        reapplyCurrentItem()
        trackSaveResult(false, d.serverMsg)
    }

    /**
     * Reports outcomes of writing a result to a file; trackSaveResult reports outcomes of effect
     * requests.
     */
    fun trackSaveStatus(success: Boolean, errorMsg: String? = null) {
        val isSuccessStr = StringDecoder.decode(if (success) "" else "", if (success) "" else "")
        TrackReporter.trackResult(
            StringDecoder.decode("", "") + isSuccessStr,
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo),
            errorMsg
        )
    }

    fun trackSaveResult(success: Boolean, errorMsg: String? = null) {
        val isSuccessStr = StringDecoder.decode(if (success) "" else "", if (success) "" else "")
        TrackReporter.trackResult(
            StringDecoder.decode("", "") + isSuccessStr,
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo),
            errorMsg
        )
    }

    fun reportTrackEvent() {
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
        )
    }

    fun reportPageExit() {
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
        )
    }

    fun showMessage(s: String) {
        showError(AIEffectErrorInfo(getEventPage(), s))
    }

    /**
     * True for any item not saved yet, since a missing entry reads as FAILED.
     */
    fun needsSave(): Boolean {
        val state = getSaveState(currentItem.classifyUrl)
        return state != VolcEngineSaveState.SUCCESS && state != VolcEngineSaveState.SAVED
    }

    fun loadClassifyList() {
        val request = AIEffectClassifyInfoRequest(isPaging = getPageSize())
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            object : ResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                override fun onSuccess(httpResult: HttpResult<List<AIEffectClassifyInfoItem>>) {
                    AppLogger.d(tag, StringDecoder.decode("", "") + httpResult.data.size)

                    // Same shape as the intent path: the default item at index 0, then only items
                    // whose itemType_2 is 0.
                    val safeList = mutableListOf<AIEffectClassifyInfoItem>().apply {
                        add(INITIAL_INDEX, createDefaultItem())
                        addAll(httpResult.data.filter { it.itemType_2 == 0 })
                    }
                    _classifyListLiveData.setValue(safeList)
                }
            },
        ) { e ->
            AppLogger.e(tag, StringDecoder.decode("", "") + e)
        }
    }

    /**
     * Writes into the cache directory and returns the file path, or resumes with the exception if
     * writing or decoding fails; the work runs on the calling thread.
     */
    suspend fun saveBase64Image(fileExtension: String, base64Str: String): String =
        suspendCoroutine { continuation ->
            val filePath = SAVE_DIR + getFileBaseName() + "_" + System.currentTimeMillis() + fileExtension
            val file = File(filePath)
            file.createNewFile()

            try {
                val out = FileOutputStream(file)
                out.write(Base64.decode(base64Str, Base64.NO_WRAP))
                out.flush()
                out.close()
                continuation.resume(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resumeWithException(e)
            }
        }

    /**
     * Writes to the save directory on the IO dispatcher and returns false on any exception instead
     * of throwing.
     */
    private suspend fun saveBase64File(fileExtension: String, base64Str: String): Boolean {
        return withContext(Dispatchers.IO) {
            FileUtils.createDir(FILE_NAME_PREFIX)
            val filePath = FILE_NAME_PREFIX + getFileBaseName() + "_" + System.currentTimeMillis() + fileExtension
            val file = File(filePath)

            try {
                val out = FileOutputStream(file)
                out.write(Base64.decode(base64Str, Base64.NO_WRAP))
                out.flush()
                out.close()

                // Asks the media scanner to index the new file so other apps can see it.
                ViewUtils.scanMediaFile(file.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext false
            }
            true
        }
    }

    fun setLoading(loading: Boolean) {
        loadingLiveData.postValue(loading)
    }

    /**
     * Reads the current value, so a loading change still pending from postValue is not visible
     * yet.
     */
    fun isLoading(): Boolean = loadingLiveData.value == true

    fun postSaveState(state: VolcEngineSaveState) {
        _saveStateLiveData.postValue(state)
    }

    fun getCachedImage(type: String): String = cachedImages[type] ?: ""

    fun cacheImage(type: String, base64: String) {
        cachedImages[type] = base64
    }

    private fun getSaveState(type: String): VolcEngineSaveState = saveStates[type]
        ?: VolcEngineSaveState.FAILED

    fun putSaveState(type: String, state: VolcEngineSaveState) {
        saveStates[type] = state
    }

    fun getErrorLiveData(): ProtectedUnPeekLiveData<String> = imageUrlLiveData

    open fun getFileBaseName(): String = ERROR_KEY

    fun isCurrentItem(item: AIEffectClassifyInfoItem): Boolean =
        item.classifyUrl == selectedItem.classifyUrl

    private fun markUnlocked(item: AIEffectClassifyInfoItem) {
        unlockedItems[item.classifyUrl] = true
    }

    fun setCurrentItem(item: AIEffectClassifyInfoItem) {
        currentItem = item
        _currentIndexLiveData.postValue(indexOfItem(item))

        selectedItem = item
        // Resetting to 0 lets the next tap request at once, since the throttle only guards a
        // request still in progress.
        lastRequestTime = 0L
    }

    /**
     * True when more than 3000 ms have passed since lastRequestTime; for example, 10000 then 12500
     * gives 2500 and false, while 13001 gives true.
     */
    fun canRequestAgain(): Boolean {
        val now = System.currentTimeMillis()
        return now - lastRequestTime > REQUEST_INTERVAL_MS
    }

    fun reapplyCurrentItem() {
        applyItem(currentItem)
    }

    /**
     * Returns -1 for an empty list or an item that is not found; index 0 is the default item.
     */
    private fun indexOfItem(item: AIEffectClassifyInfoItem): Int {
        val list: List<AIEffectClassifyInfoItem> = classifyListLiveData.value ?: ArrayList()
        if (list.isEmpty()) return -1
        return list.indexOf(item)
    }

    fun setTrackInfo(info: AIEffectTrackInfo?) {
        // A null argument keeps the previous track info.
        if (info != null) trackInfo = info
    }

    /**
     * Clears the image and save-state caches.
     */
    public override fun onCleared() {
        super.onCleared()
        cachedImages.clear()
        saveStates.clear()
    }
}
