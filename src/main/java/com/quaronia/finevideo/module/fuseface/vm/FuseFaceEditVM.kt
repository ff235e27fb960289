/*
 * Drives a face-fusion editing screen. Each picked photo is read, Base64-encoded and sent with a
 * model id and project id to a network fusion service. The Base64 image that comes back is kept in
 * an in-memory map keyed by the source photo's path. The picked paths, the selected index and the
 * fused result for the selection are published as UnPeekLiveData, with the mutable fields hidden
 * behind read-only protected views. currentPath links these steps: requestConvert sets it before
 * the call, success caches under it, and failure removes that path from the list. startWork needs
 * a successful conversion first; it then writes the result to storage, saves an UploadVideo row
 * and posts a result Intent.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.EventMessage2
import unnamed.AppLogger as LogPrinter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.ViewUtils
import unnamed.AppEventBus
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlin.random.Random

/**
 * State lives only as long as the ViewModel; onCleared empties the cache and the path list.
 */
class FuseFaceEditVM : ViewModel() {

    companion object {
        val tag =
            StringDecoder.decode(
                "",
                ""
            )

        /**
         * Computed once, when the companion is first used; saveFileFromBase64 creates the
         * directory before each write.
         */
        private val storageDir =
            FileUtils.getRootDirPath()
    }

    val loading = UnPeekLiveData<Boolean>(false)

    val currentName = UnPeekLiveData<String>()

    /**
     * Posted with a value from 0 to 9 at the start of each request; nothing in this class reads it
     * back.
     */
    val randomIndex = UnPeekLiveData<Int>()

    private val _message = UnPeekLiveData<String>("")

    val message: ProtectedUnPeekLiveData<String>
        get() = _message

    private val _resultIntent = UnPeekLiveData<Intent>()

    val resultIntent: ProtectedUnPeekLiveData<Intent>
        get() = _resultIntent

    var videoDetail: VideoDetailModel? = null

    /**
     * Key into cacheMap for the photo on screen. An empty value means nothing is selected, and
     * startWork rejects that case.
     */
    private var currentPath = ""

    private val _imagePaths = UnPeekLiveData<ArrayList<String>>(arrayListOf())

    val imagePaths: ProtectedUnPeekLiveData<ArrayList<String>>
        get() = _imagePaths

    /**
     * Maps a source photo path to its Base64 fused image. A path gets an entry only after a
     * successful fusion.
     */
    private val cacheMap = HashMap<String, String>()

    private val _selectedIndex = UnPeekLiveData<Int>(0)

    val selectedIndex: ProtectedUnPeekLiveData<Int>
        get() = _selectedIndex

    private fun getDefaultMessage(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Returns the same list instance that _imagePaths holds, so callers change it in place and
     * then repost it. When the value is null, a new empty list is returned and is stored only once
     * posted.
     */
    private val imageList: ArrayList<String>
        get() = _imagePaths.value ?: arrayListOf()

    fun isLoading(): Boolean {
        return loading.value ?: false
    }

    private fun putCache(path: String, value: String) {
        cacheMap[path] = value
    }

    private fun containsCacheKey(path: String): Boolean {
        return cacheMap.containsKey(path)
    }

    /**
     * Returns an empty string for an unfused path; startWork and currentName treat an empty string
     * as no result.
     */
    private fun getCachedValue(path: String): String {
        return cacheMap[path] ?: ""
    }

    fun isCacheEmpty(): Boolean {
        return cacheMap.isEmpty()
    }

    private fun removeFromCache(path: String) {
        cacheMap.remove(path)
    }

    /**
     * Runs on the IO dispatcher and writes the decoded fused image for currentPath to a
     * timestamped file in the temp dir. It returns the path, or an empty string if opening or
     * writing the file throws.
     */
    suspend fun getTempFilePath(): String {
        val fileName = withContext(Dispatchers.IO) {
            val tmpFileDir = FileUtils.getTempDir()
            val path = tmpFileDir +
                    File.separator +
                    StringDecoder.decode("", "") +
                    System.currentTimeMillis() +
                    StringDecoder.decode("", "")

            try {
                val outputStream = FileOutputStream(path)
                outputStream.write(Base64.decode(getCachedValue(currentPath), Base64.NO_WRAP))
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ""
            }

            return@withContext path
        }

        return fileName
    }

    fun selectImage(index: Int) {
        // Out-of-range indexes are ignored. This includes -1, which removeImageByPath passes when
        // the list is empty.
        if (index < 0 || index > imageList.lastIndex) {
            return
        }
        _selectedIndex.postValue(index)
        // Reselecting the path already shown updates only the index and does not repost
        // currentName.
        if (imageList[index] == currentPath) {
            return
        }
        currentPath = imageList[index]
        // Posts the cached Base64 result, or an empty string when this photo has no fusion yet.
        currentName.postValue(getCachedValue(currentPath))
    }

    /**
     * Selects the appended item; for example, two items plus one gives index 2. currentPath is not
     * changed here, because requestConvert sets it first.
     */
    private fun addImage(path: String) {
        val currentList = imageList
        currentList.add(path)
        this._imagePaths.postValue(currentList)
        _selectedIndex.postValue((currentList.lastIndex))
    }

    /**
     * After removal the selection moves to the last remaining item. For example, removing position
     * 0 of three items selects the new index 1. An emptied list clears currentPath and currentName
     * instead.
     */
    fun removeImage(position: Int) {
        val currentList = imageList
        val removePath = currentList[position]
        currentList.removeAt(position)
        removeFromCache(removePath)
        _imagePaths.postValue(currentList)
        val previousIndex = currentList.lastIndex
        if (previousIndex >= 0) {
            selectImage(previousIndex)
        } else {
            currentPath = ""
            currentName.postValue("")
        }
    }

    /**
     * Clears currentPath before reselecting. Without that, selectImage's same-path shortcut could
     * skip reposting currentName.
     */
    private fun removeImageByPath(path: String) {
        val currentList = imageList
        currentList.remove(path)
        _imagePaths.postValue(currentList)
        currentPath = ""
        selectImage(currentList.lastIndex)
    }

    private fun buildExtraJson(url: String): String {
        return ""
    }

    /**
     * Runs on IO in a scope from scopeNetLife. Loading is switched on, and the photo is recorded
     * and added to the list before the request, so the failure handlers can find it and remove it.
     * Exceptions from encoding or from the call reach handleThrowable through catch.
     */
    fun requestConvert(
        filePath: String,
        modelId: String,
        projectId: String,
        extraJsonUrl: String
    ): AndroidScope = scopeNetLife(Dispatchers.IO) {
        reportTrack(StringDecoder.decode("", ""))
        AppLogger.info(
            tag,
            StringDecoder.decode(
                "",
                ""
            )
        )
        setLoading(true)
        currentPath = filePath
        addImage(currentPath)
        val index = Random.nextInt(0, 10)
        randomIndex.postValue(index)
        val mergeInfo = listOf(
            MergeInfo(
                buildExtraJson(extraJsonUrl),
                encodeFileToBase64(filePath)
            )
        )
        // Only one MergeInfo is sent, pairing the extra JSON with the whole photo as Base64.
        val result = TCNetHelper.requestImageFaceFusionService(
            mergeInfo,
            modelId,
            projectId
        )
        val response = result.response
        val fusedImage = response.fusedImage
        val error = response.error
        // A fused image takes priority; the error branch is checked only when no image came back.
        if (fusedImage != null) {
            AppLogger.info(
                tag,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            onFusedImage(fusedImage)
        } else if (error != null) {
            AppLogger.error(
                tag,
                StringDecoder.decode("", "") + error.code + StringDecoder.decode("", "") + error.message
            )
            handleVisualError(error)
        }
    }.catch {
        handleThrowable(it)
    }

    /**
     * Caches under currentPath so that selectImage and startWork can find the result, shows it at
     * once and ends loading.
     */
    private fun onFusedImage(fusedImage: String) {
        putCache(currentPath, fusedImage)
        currentName.postValue(fusedImage)
        setLoading(false)
        reportTrack(StringDecoder.decode("", ""))
    }

    /**
     * Drops the failed photo from the list, shows the mapped toast text and reports the server
     * message.
     */
    private fun onRequestFailed(error: AIEffectErrorInfo) {
        removeImageByPath(currentPath)
        setLoading(false)
        _message.postValue(error.toastMsg)
        reportTrack(StringDecoder.decode("", ""), error.serverMsg)
    }

    /**
     * Does nothing when TrackReporter has no current track info.
     */
    fun reportTrack(trackPoint: String, msg: String = "") {
        val currentTrackInfo = TrackReporter.getTrackInfo()
        if (currentTrackInfo != null) {
            TrackReporter.report(
                trackPoint,
                currentTrackInfo,
                msg
            )
        }
    }

    /**
     * Needs a fused result for the current selection; otherwise it posts a message and returns. An
     * empty path from saveFileFromBase64 means the write failed, and nothing further happens. If
     * videoDetail is null, the file has already been written and reported, but no row or Intent is
     * made.
     */
    fun startWork(setWallpaper: Boolean = false) {
        if (currentPath.isEmpty() || getCachedValue(currentPath).isEmpty()) {
            _message.postValue(StringDecoder.decode("", ""))
            return
        }
        val base64 = getCachedValue(currentPath)
        viewModelScope.launch {
            val filePath = saveFileFromBase64(base64)
            if (StringUtils2.isNotEmpty(filePath)) {
                reportTrack(StringDecoder.decode("", ""))
                val templateModel = videoDetail ?: return@launch

                val uploadVideo = UploadVideo().apply {
                    creationType = 2002

                    title = templateModel.templateName

                    coverUrl = templateModel.coverUrl

                    val lastIndexOf =
                        filePath.lastIndexOf(StringDecoder.decode("", ""))
                    // If the separator is absent, lastIndexOf gives -1, and substring(0) keeps the
                    // whole path.
                    fileName = filePath.substring(lastIndexOf + 1)

                    this.filePath = filePath

                    templateId = templateModel.templateId

                    createDate = Date()

                    isNeedPonit = true

                    templateLockType = templateModel.templateLockType

                    categoryName = templateModel.categoryName

                    templateIndex = templateModel.templateIndex

                    sharePath = templateModel.sharePath

                    sharePicUrl = templateModel.sharePicUrl

                    originalId = templateModel.originalId

                    tryType = templateModel.tryType
                }
                uploadVideo.save()

                val buildResultIntent = buildResultIntent(
                    templateModel,
                    filePath,
                    setWallpaper
                )

                // Posted only after the row is saved, and then followed by the bus event.
                _resultIntent.postValue(buildResultIntent)

                AppEventBus.getDefault()
                    .post(EventMessage2<Any>(10010))
            }
        }
    }

    /**
     * Uses postValue so that it works from the IO thread inside requestConvert.
     */
    fun setLoading(isLoading: Boolean) {
        loading.postValue(isLoading)
    }

    /**
     * Reads the whole file into memory. NO_WRAP keeps line breaks out of the request payload.
     */
    private fun encodeFileToBase64(filePath: String): String {
        val fileUri = UriUtils.file2Uri(File(filePath))
        return Base64.encodeToString(UriUtils.uri2Bytes(fileUri), Base64.NO_WRAP)
    }

    /**
     * Writes to a timestamped file under storageDir, decoding with the same NO_WRAP flag used for
     * encoding. The absolute path is then passed to ViewUtils.scanMediaFile. Any exception during
     * the write returns an empty string, which startWork reads as failure.
     */
    private suspend fun saveFileFromBase64(base64Str: String): String {
        val fileName = withContext(Dispatchers.IO) {
            FileUtils.createDir(storageDir)
            val currentTimeMillis = System.currentTimeMillis()
            val path =
                storageDir + StringDecoder.decode(
                    "",
                    ""
                ) + currentTimeMillis + StringDecoder.decode("", "")
            try {
                val file = File(path)
                val out = FileOutputStream(file)
                val bytes = Base64.decode(base64Str, Base64.NO_WRAP)
                out.write(bytes)
                out.flush()
                out.close()
                ViewUtils.scanMediaFile(file.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ""
            }
            return@withContext path
        }
        return fileName
    }

    /**
     * Adds a fixed int 1, the whole detail model, the output path and the template id. The
     * wallpaper flag is added only when requested, so it is otherwise absent rather than false.
     */
    private fun buildResultIntent(
        videoDetail: VideoDetailModel,
        outFilePath: String,
        setDefaultWallpaper: Boolean
    ): Intent {
        val intent = Intent()

        intent.putExtra(StringDecoder.decode("", ""), 1)

        intent.putExtra(
            StringDecoder.decode("", ""),
            videoDetail
        )

        intent.putExtra(StringDecoder.decode("", ""), outFilePath)

        intent.putExtra(
            StringDecoder.decode("", ""),
            videoDetail.templateId
        )
        if (setDefaultWallpaper) {
            intent.putExtra(StringDecoder.decode("", ""), true)
        }
        return intent
    }

    /**
     * Both error paths map to AIEffectErrorInfo with the same default message, then join in
     * handleError.
     */
    private fun handleVisualError(error: TCVisualError) {
        handleError(
            TCNetHelper.mapVisualError(
                error,
                getDefaultMessage()
            )
        )
    }

    private fun handleThrowable(throwable: Throwable) {
        handleError(
            TCNetHelper.mapThrowable(
                throwable,
                getDefaultMessage()
            )
        )
    }

    /**
     * Logs the server message, then runs the same failure handling for service errors and for
     * thrown exceptions.
     */
    private fun handleError(errorInfo: AIEffectErrorInfo) {
        LogPrinter.error(
            6,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
                    + errorInfo.serverMsg,
            null
        )
        onRequestFailed(errorInfo)
    }

    /**
     * onCleared runs on the main thread, so setting the value directly is allowed here.
     */
    override fun onCleared() {
        super.onCleared()
        cacheMap.clear()
        _imagePaths.value = arrayListOf()
        currentPath = ""
    }

}
