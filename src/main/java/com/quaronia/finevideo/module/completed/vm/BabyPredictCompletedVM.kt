/*
 * Turns baby-prediction data from an Intent into a finished boy or girl picture and lets the user
 * save it. loadIntentInfo has to run first, because requestFaceFusion reads predictInfo.
 * requestFaceFusion sends one parent's photo as Base64 to the face-fusion service. On success
 * convertImage runs the fused image through a second request, writes the returned Base64 to a file
 * and publishes its path through storeResultPath. Any failure goes through handleFailure and
 * dispatchError, which report to tracking and post a toast. loadingLiveData goes true when a
 * request starts; it is cleared on an early exit, on an error, or in convertImage's finally block.
 */
package com.quaronia.finevideo.module.completed.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger as FileLogWriter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.ViewUtils

/** 宝宝预测 — 成品页视图模型，负责人脸融合、结果转换和图片保存 */
class BabyPredictCompletedVM : ViewModel() {

    /**
     * Finished image paths for each gender, filled by loadIntentInfo and storeResultPath; the save
     * methods do nothing while their path is null.
     */
    var boyCompletedFilePath: String? = null
    var girlCompletedFilePath: String? = null

    var predictInfo: BabyPredictInfo? = null
    var extraText: String = StringDecoder.decode("", "")
    /**
     * Defaults to true; loadIntentInfo and storeResultPath overwrite it.
     */
    var selectGirl = true

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData
    private val _imagePathEvent = UnPeekLiveData<String>("")
    val imagePathEvent: ProtectedUnPeekLiveData<String> get() = _imagePathEvent
    private val _predictInfoLiveData = MutableLiveData<BabyPredictInfo>()
    val predictInfoLiveData: LiveData<BabyPredictInfo> get() = _predictInfoLiveData
    private val _toastMessage = UnPeekLiveData<String>("")
    val toastMessage: ProtectedUnPeekLiveData<String> get() = _toastMessage

    /**
     * A girl prefers the mother's photo and a boy the father's. If the preferred path is empty, it
     * falls back to the father's path unless that is null, then to the mother's. For example,
     * selectGirl true with an empty mother path and father path "a.jpg" gives "a.jpg".
     */
    fun requestFaceFusion(selectGirl: Boolean): AndroidScope = scopeNetLife(Dispatchers.IO) {
        _loadingLiveData.postValue(true)

        val file = if (selectGirl && StringUtils2.isNotEmpty(predictInfo?.motherFilePath))
            predictInfo!!.motherFilePath ?: ""
        else if (!selectGirl && StringUtils2.isNotEmpty(predictInfo?.fatherFilePath))
            predictInfo!!.fatherFilePath ?: ""
        else predictInfo?.fatherFilePath ?: predictInfo?.motherFilePath ?: ""

        // The project, model and template IDs follow the same gender flag, and a null ID is sent
        // as "".
        val projId = if (selectGirl) predictInfo?.girlProjectId else predictInfo?.boyProjectId
        val modId  = if (selectGirl) predictInfo?.girlModelId    else predictInfo?.boyModelId
        val tmplId = if (selectGirl) predictInfo?.girlTemplateFaceId else predictInfo?.boyTemplateFaceId

        // A missing photo ends the request here and clears loading without posting a toast.
        if (StringUtils2.isEmpty(file) || !FileUtils.isFileExists(file)) {
            FileLogWriter.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            _loadingLiveData.postValue(false); return@scopeNetLife
        }

        FileLogWriter.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val base64 = encodeFileToBase64(file)
        val fusion = TCNetHelper.requestImageFaceFusionService(
            listOf(MergeInfo(tmplId ?: "", base64)),
            modId ?: "", projId ?: ""
        )
        // On a fused image, loading stays on and convertImage clears it later; only the error
        // branch clears it here.
        val wrapper = fusion.response
        val result = wrapper.fusedImage
        val error  = wrapper.error

        if (result != null) {
            convertImage(selectGirl, result)
        } else if (error != null) {
            FileLogWriter.error(StringDecoder.decode("", ""), "${StringDecoder.decode("", "")}${error.code}${StringDecoder.decode("", "")}${error.message}")
            onVisualError(error)
            _loadingLiveData.postValue(false)
        }
    }.catch { t -> handleRequestError(t); _loadingLiveData.postValue(false) }

    private fun onVisualError(error: TCVisualError) {
        handleFailure(TCNetHelper.mapVisualError(error, getFallbackText()))
    }

    private fun handleRequestError(e: Throwable) {
        handleFailure(TCNetHelper.mapThrowable(e, getFallbackText()))
    }

    /**
     * Shared failure path for service errors and thrown exceptions: it logs serverMsg, then tracks
     * and toasts it.
     */
    private fun handleFailure(errorInfo: AIEffectErrorInfo) {
        FileLogWriter.error(StringDecoder.decode("", ""), "${StringDecoder.decode("", "")}${errorInfo.serverMsg}")
        dispatchError(errorInfo)
    }

    /**
     * Tracking receives the server message, while the user sees the separate toast text.
     */
    private fun dispatchError(errorInfo: AIEffectErrorInfo) {
        trackErr(StringDecoder.decode("", ""), errorInfo.serverMsg)
        _toastMessage.postValue(errorInfo.toastMsg)
    }

    private fun getFallbackText(): String = StringDecoder.decode("", "")

    /**
     * The path saveFileFromBase64 returns is stored and posted even when it is empty.
     */
    private fun storeResultPath(isGirl: Boolean, path: String) {
        FileLogWriter.info(StringDecoder.decode("", ""), "${StringDecoder.decode("", "")}$path")
        selectGirl = isGirl
        if (isGirl) girlCompletedFilePath = path else boyCompletedFilePath = path
        _imagePathEvent.postValue(path)
    }

    /**
     * The event is dropped when TrackReporter has no track info.
     */
    fun trackErr(name: String, msg: String = "") {
        val trackInfo = TrackReporter.getTrackInfo()
        if (null != trackInfo)
            TrackReporter.reportTrackEffect(name, trackInfo, msg)
    }

    /**
     * NO_WRAP gives a single line with no line breaks, the same flag saveFileFromBase64 uses when
     * decoding.
     */
    private fun encodeFileToBase64(filePath: String): String = Base64.encodeToString(
        UriUtils.uri2Bytes(UriUtils.file2Uri(File(filePath))), Base64.NO_WRAP
    )

    /**
     * isSelectGirl selects the girl unless it is explicitly false, so null also means girl. A
     * parse failure posts null to predictInfoLiveData.
     */
    fun loadIntentInfo(intent: Intent) {
        try {
            predictInfo = Gson().fromJson(
                intent.getStringExtra(StringDecoder.decode("", "")) ?: "",
                BabyPredictInfo::class.java
            )
            selectGirl = predictInfo?.isSelectGirl != false
            if (selectGirl) girlCompletedFilePath = predictInfo?.completedFilePath
            else boyCompletedFilePath = predictInfo?.completedFilePath
            _predictInfoLiveData.postValue(predictInfo)
        } catch (e: Exception) { e.printStackTrace(); _predictInfoLiveData.postValue(null) }
    }

    /**
     * The file name combines the save directory, the current time in milliseconds and fixed text,
     * and the method returns "" if the write throws.
     */
    private suspend fun saveFileFromBase64(base64Str: String?): String = withContext(Dispatchers.IO) {
        val filePath = FileUtils.getSaveDir() + File.separator + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        try {
            val fos = FileOutputStream(File(filePath))
            fos.write(Base64.decode(base64Str, Base64.NO_WRAP)); fos.flush(); fos.close()
        } catch (e: Exception) { e.printStackTrace(); return@withContext "" }
        filePath
    }

    /**
     * Runs as its own scope started from requestFaceFusion. The fused image goes into
     * buildChangeAgeRequest with the value 8 and is sent through requestSwapGender, and the
     * finally block clears loading whatever the outcome.
     */
    private fun convertImage(isGirl: Boolean, originImg: String): AndroidScope = scopeNetLife(Dispatchers.IO) {
        FileLogWriter.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val req = TCNetHelper.buildChangeAgeRequest(originImg, 8)
        val swap = TCNetHelper.requestSwapGender(StringDecoder.decode("", ""), requestBodyJson = req)
        val sw = swap.response
        if (null != sw.resultImage) {
            FileLogWriter.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val path = saveFileFromBase64(sw.resultImage)
            storeResultPath(isGirl, path)
        } else sw.error?.let { onVisualError(it) }
    }.catch { t -> handleRequestError(t) }.finally { _loadingLiveData.postValue(false) }

    /**
     * Copies the boy result to a new temp path, then scans that copy so media apps can find it.
     */
    fun saveBoyImage(): Job = viewModelScope.launch(Dispatchers.IO) {
        boyCompletedFilePath?.let { p ->
            val destPath = FileUtils.createTempFilePath(StringDecoder.decode("", ""))
            FileUtils.copyFile(File(p), destPath)
            ViewUtils.scanMediaFile(destPath)
        }
    }

    /**
     * Same as saveBoyImage, but for the girl result.
     */
    fun saveGirlImage(): Job = viewModelScope.launch(Dispatchers.IO) {
        girlCompletedFilePath?.let { p ->
            val destPath = FileUtils.createTempFilePath(StringDecoder.decode("", ""))
            FileUtils.copyFile(File(p), destPath)
            ViewUtils.scanMediaFile(destPath)
        }
    }
}
