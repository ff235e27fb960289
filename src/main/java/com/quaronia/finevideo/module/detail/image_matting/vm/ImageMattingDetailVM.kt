/*
 * Keeps the state of an image matting detail screen and loads its tabs, video list, template
 * detail and collect status through RetrofitHelper on the IO dispatcher. The callback classes
 * (TabListCallback, VideoListCallback, VideoDetailCallback, CollectStatusCallback) write into this
 * model's fields and post to its internal MutableLiveData, which the screen reads through the
 * read-only LiveData views. buildFaceMakingJson returns an empty string until getDetail has
 * succeeded, and updateCollectStatus sends the isCollected flag that the detail set or a later
 * toggle changed. segmentPortraitPic sends an image file as Base64, saves the returned Base64
 * image to a file and posts its path on message; failures are logged, tracked and posted as a
 * toast.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabRequest
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.DownloadCache
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream

class ImageMattingDetailVM : ViewModel() {
    var className: String? = null
    var currentTemplateId: String? = null
    var needRefresh = false
    var isSaved = false
    var categoryName: String? = null
    var tabType = 0
    var keyword: String? = null
    var selectedClassId: String? = null
    var classId: String? = null
    var currentTab: ImageMattingTabItem? = null
    val tabItems = ArrayList<ImageMattingTabItem>()
    val videoItems = ArrayList<VideoItem>()
    /**
     * Sent with every video list request; VideoListCallback adds its leading entry only while this
     * is 1.
     */
    var page: Int = 1
    /**
     * Page size sent with every video list request.
     */
    val pageSize: Int = 100
    /**
     * VideoListCallback adds its leading entry only while this is 0.
     */
    var selectedTab: Int = 0
    var selectedVideo: VideoItem? = null
    var isPlaying = false
    var isSelectingMode: Boolean = false
    var hasMore: Boolean = false

    /**
     * Set by VideoDetailCallback; buildFaceMakingJson builds nothing while it is null.
     */
    var videoDetail: VideoDetailResponse? = null
    /**
     * Taken from the loaded detail, flipped by CollectStatusCallback after a successful request,
     * and sent as 1 or 0 by updateCollectStatus.
     */
    var isCollected: Boolean = false
    var showCollect: Boolean = false
    /**
     * updateCollectStatus sends nothing while this is null or empty.
     */
    var collectId: String? = null
    var isInitialized: Boolean = false
    var canLoadMore: Boolean = true
    /**
     * A set, so adding an id twice keeps one copy; the add, remove and check methods ignore null
     * ids.
     */
    private var selectedIds: HashSet<String> = hashSetOf()
    /**
     * Internal so the callback classes in this module can post to it, while outside code sees only
     * the read-only detail view.
     */
    internal val detailLiveData = MutableLiveData<VideoDetailResponse>()
    val detail: LiveData<VideoDetailResponse>
        get() = detailLiveData
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    internal val collectLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val collectResult: LiveData<Boolean>
        get() = collectLiveData
    internal val tabListLiveData = MutableLiveData<List<ImageMattingTabItem>>()
    val tabList: LiveData<List<ImageMattingTabItem>>
        get() = tabListLiveData
    internal val videoListLiveData = MutableLiveData<List<VideoItem>>()
    val videoList: LiveData<List<VideoItem>>
        get() = videoListLiveData
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String>
        get() = messageLiveData
    /**
     * Exposed only through its read-side type toast, so posting stays inside this model.
     */
    private val toastLiveData: UnPeekLiveData<String> = UnPeekLiveData("")
    val toast: ProtectedUnPeekLiveData<String>
        get() = toastLiveData

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }

    var templateName: String? = null
    var currentTitle: String? = null
    val placeholder = StringDecoder.decode("", "")
    var searchKeyword: String? = null
    var searchText: String = ""

    /**
     * 抠图-tab标签列表
     */
    private fun fetchTabList() = viewModelScope.launch(Dispatchers.IO) {
        // Called only from loadLocalTabList when the cache is empty, unreadable or has no items;
        // on failure an empty list is posted so observers still get a value.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            ImageMattingTabRequest(),
            TabListCallback(this@ImageMattingDetailVM)
        ) {
            tabListLiveData.postValue(ArrayList())
        }
    }

    /**
     * 获取classId列表
     */
    fun fetchVideosByClassId(id: String) = viewModelScope.launch(Dispatchers.IO) {
        // Uses the current page and pageSize; on failure an empty list is posted instead of
        // leaving observers waiting.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoListRequest(page, pageSize, id, false),
            VideoListCallback(this@ImageMattingDetailVM)
        ) {
            videoListLiveData.postValue(emptyList())
        }
    }

    /**
     * 获取模板详情
     */
    fun getDetail(templateId: String?) = viewModelScope.launch(Dispatchers.IO) {
        // A null or empty id returns without a request and posts nothing; this check keeps
        // templateId!! from throwing.
        if (StringUtils2.isEmpty(templateId)){
            return@launch
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(templateId!!, 1),
            VideoDetailCallback(this@ImageMattingDetailVM)
        ) {
            // Observers of detail must handle null, which is what a failed request posts.
            detailLiveData.postValue(null)
        }
    }

    /**
     * 添加选中ID
     */
    fun addSelectedId(id: String?) {
        id ?: return
        selectedIds.add(id)
    }

    /**
     * 删除
     */
    fun removeSelectedId(id: String?) {
        id ?: return
        selectedIds.remove(id)
    }

    /**
     * 是否已选中
     */
    fun isSelectedId(id: String?): Boolean {
        id ?: return false
        return selectedIds.contains(id)
    }

    /**
     * 更新收藏状态
     */
    fun updateCollectStatus() = viewModelScope.launch(Dispatchers.IO) {
        // Without a collectId no request is made and collectResult is not posted.
        if (StringUtils2.isEmpty(collectId)) {
            return@launch
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(collectId!!, isCollected.let {
                // The flag is sent as it stands before the request; it only flips in
                // CollectStatusCallback once the server answers with success.
                if (it) 1 else 0
            }),
            CollectStatusCallback(this@ImageMattingDetailVM)
        ) {
            // On failure the stack trace is printed only: isCollected stays as it was and
            // collectResult gets nothing.
            it.printStackTrace()
        }
    }


    /**
     * 本地数据加载
     */
    fun loadLocalTabList() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // Reads the cached tab list JSON first; the network is used only as a fallback.
            val json = DownloadCache.getString(StringDecoder.decode("", ""))
            if (StringUtils2.isEmpty(json)) {
                fetchTabList()
                return@launch
            }
            // The TypeToken subclass keeps the generic List element type for Gson, which a plain
            // List class would lose.
            val type = TabListTypeToken().type
            val cache: List<ImageMattingTabItem>? = Gson().fromJson(json, type)
            if (cache.isNullOrEmpty()) {
                fetchTabList()
            } else {
                // Replaces the list contents and pins currentTab at index 0, as TabListCallback
                // does; cache [X, Y] with currentTab T gives [T, X, Y].
                tabItems.clear()
                tabItems.addAll(cache)
                currentTab?.let {
                    tabItems.add(0, it)
                }
                tabListLiveData.postValue(tabItems)
            }
        } catch (e: Exception) {
            // Any parse or read exception falls back to the network request.
            fetchTabList()
        }
    }

    /**
     * 保存base64为文件
     */
    private suspend fun saveFileFromBase64(base64Str: String): String {
        return withContext(Dispatchers.IO) {
            // The millisecond timestamp in the name keeps saves from overwriting each other unless
            // two fall in the same millisecond.
            var filePath =
                FileUtils.getSaveDir() + File.separator + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
            val file = File(filePath)
            try {
                val fos = FileOutputStream(file)
                val bytes = Base64.decode(base64Str, Base64.NO_WRAP)
                fos.write(bytes)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the method returns an empty path, and segmentPortraitPic posts that
                // path unchanged.
                filePath = ""
            }
            return@withContext filePath
        }
    }


    // 将文件转base64
    private fun fileToBase64(filePath: String): String {
        //将文件路径转换成uri
        val uri = UriUtils.file2Uri(java.io.File(filePath))
        //通过UriUtils将uri转换成ByteArray
        val byteArray = UriUtils.uri2Bytes(uri)
        //通过Base64将ByteArray转换成base64
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    /**
     * Maps the server's visual error to display and log texts, with unknownText as fallback, then
     * reports it.
     */
    private fun handleVisualError(error: TCVisualError) {
        reportError(TCNetHelper.mapVisualError(error, unknownText))
    }

    /**
     * Runs on IO through scopeNetLife; thrown exceptions go to catch, and finally clears loading
     * on every outcome.
     */
    fun segmentPortraitPic(filePath: String) = scopeNetLife(Dispatchers.IO) {
        // The file is read and Base64 encoded on the calling coroutine before the request is sent.
        val detect = TCNetHelper.detectSegmentPortraitPic(fileToBase64(filePath))
        val result = detect.response.resultImage
        val error = detect.response.error
        // A result image wins over an error; if both are null nothing is posted apart from the
        // finally step.
        if (result != null) {
            val resultPath = saveFileFromBase64(result)
            messageLiveData.postValue(resultPath)
        } else if (error != null) {
            AppLogger.error(
                StringDecoder.decode("", ""), StringDecoder.decode("", "")
                        + error.code + StringDecoder.decode("", "") + error.message
            )
            handleVisualError(error)
            loadingLiveData.postValue(false)
        }
    }.catch {
        // Exceptions from the request, encoding or saving are mapped to error info the same way as
        // server errors.
        handleError(it)
    }.finally {
        loadingLiveData.postValue(false)
    }

    private fun handleError(e: Throwable) {
        reportError(TCNetHelper.mapThrowable(e, unknownText))
    }

    /**
     * Logs the server message, then tracks it and shows the toast text.
     */
    private fun reportError(errorInfo: AIEffectErrorInfo) {
        AppLogger.error(TAG, StringDecoder.decode("", "") + errorInfo.serverMsg)
        notifyError(errorInfo)
    }

    /**
     * Tracking and the toast use different texts of the same error info: serverMsg for tracking
     * and logs, toastMsg for the user.
     */
    private fun notifyError(errorInfo: AIEffectErrorInfo) {
        updateTrackInfo(
            StringDecoder.decode("", ""),
            errorInfo.serverMsg)
        toastLiveData.postValue(errorInfo.toastMsg)
        // The error report is skipped when there is no track info.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportError(
                StringDecoder.decode("", ""),
                it,
                errorInfo.serverMsg
            )
        }
    }


    /**
     * Does nothing when there is no track info.
     */
    private fun updateTrackInfo(
        positionName: String,
        descriptionsName: String = "",
        resultType: String? = null,
    ) {

        TrackReporter.getTrackInfo()
            ?.let {
                TrackReporter.updateInfo(
                    positionName,
                    it,
                    descriptionsName,
                    resultType,
                )
            }
    }


    /**
     * Fallback text passed to the TCNetHelper error mappers.
     */
    private val unknownText
        get() = StringDecoder.decode("", "")

    /**
     * Serializes a FaceMakingInfo from videoDetail with imagePath in two fields and a watermark
     * for non VIP users; returns an empty string when videoDetail is null or serialization throws,
     * the latter also posting a toast.
     */
    fun buildFaceMakingJson(imagePath: String): String {
        var analyzedJson = ""
        try {
            // Inside run, name, id, lockType and the cover fields resolve to videoDetail's
            // properties, and null covers and videoId become empty strings.
            videoDetail?.run {
                val faceMakingInfo = FaceMakingInfo(
                    name, id, 3, lockType, videoType, "", "",
                    coverUrl ?: "", coverGifUrl ?: "", videoId ?: "", id, "",
                    mutableListOf(), Pair(0, 0), mutableListOf(), false,
                    imagePath, imagePath,
                    hasWatermark = !UserSessionManager.isVip()
                )
                analyzedJson = Gson().toJson(faceMakingInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastLiveData.postValue(StringDecoder.decode("", ""))
        }
        return analyzedJson
    }

    /** Reports [event] with the choice made and the title of the page it was made on. */
    fun reportEvent(event: String, choice: String? = null, title: String? = null) {
        // title is used only when choice is null, so passing both tracks only the choice.
        trackEvent(event, choice ?: title)
    }

    /**
     * Tracks the event with the current template type and template, both null when there is no
     * track info, and the image matting flow ad id.
     */
    fun trackEvent(
        trackName: String,
        choice: String? = null,
    ) {
        val templateType = TrackReporter.getTrackInfo()?.templateType
        val template = TrackReporter.getTrackInfo()?.template
        TrackReporter.trackEvent(
            trackName, templateType,
            template, AdProductIdConst.imageMattingFlowAdId,
            choice
        )
    }


    /** The label of what is chosen now, for the reports. */
    val checkedLabel: String
        get() = if (currentTab != null) {
            // Three cases pick the label: no currentTab, a currentTab whose name equals
            // currentTemplateId, or any other currentTab.
            if (currentTemplateId == currentTab?.name) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        } else {
            StringDecoder.decode("", "")
        }
}
