/*
 * Turns one of two user-picked photos into a predicted image by running a face fusion and then a
 * second conversion. requestBabyList fills videoItems with templates first. requestImageFaceFusion
 * then picks one template per member tag at random and records its URLs and face id, chooses a
 * photo by the primary flag, and sends it to the fusion service. On success, requestConvert sends
 * the fused image on for conversion, saves the returned base64 to a file, and hands the path to
 * onTemplateSelected. Loading, error toasts and the result path reach the UI through the three
 * LiveData fields.
 */
package com.quaronia.finevideo.module.making.vm

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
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
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter

class BabyPredictEditVM : ViewModel() {

    /**
     * A named TypeToken subclass keeps the generic List element type at runtime so Gson can build
     * FuseFaceTemplateInfoItem objects in parseFaceTemplates.
     */
    private class FaceTemplateListType : TypeToken<List<FuseFaceTemplateInfoItem>>()
    var enabled = true
    /**
     * One flag drives three choices in requestImageFaceFusion and onTemplateSelected: which
     * template's URLs and face id are used, which photo is sent, and whether the result path goes
     * to templateId or pendingFilePath.
     */
    var primary = true
    /**
     * These six values are overwritten by each requestImageFaceFusion run from the two randomly
     * picked templates, and buildResultJson copies all of them into the saved JSON.
     */
    var primaryConfigUrl: String? = StringDecoder.decode("", "")
    var primaryUiUrl: String? = StringDecoder.decode("", "")
    var primaryFaceId: String? = StringDecoder.decode("", "")
    var secondaryConfigUrl: String? = StringDecoder.decode("", "")
    var secondaryUiUrl: String? = StringDecoder.decode("", "")
    var secondaryFaceId: String? = StringDecoder.decode("", "")
    /**
     * requestBabyList fills this list and requestImageFaceFusion filters it by memberTag. The
     * fusion step needs at least one item for each of the two tags.
     */
    val videoItems = mutableListOf<VideoItem>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = loadingLiveData
    /**
     * Set only through onSourceFileSelected and onSecondFileSelected, so each file stays paired
     * with its base64 field.
     */
    var sourceFile: LocalFile? = null
    var secondFile: LocalFile? = null
    var loading = false
    /**
     * Only this class can post, because callers see the read-only ProtectedUnPeekLiveData type.
     * postMessage and onTemplateSelected post from background threads, which is why they use
     * postValue.
     */
    private val messageLiveData = UnPeekLiveData<String>("")
    val message: ProtectedUnPeekLiveData<String>
        get() = messageLiveData
    private val templateLiveData = UnPeekLiveData<String>("")
    val templateResult: ProtectedUnPeekLiveData<String>
        get() = templateLiveData

    private val defaultMessage: String
        get() = StringDecoder.decode("", "")

    fun onSourceFileSelected(file: LocalFile) {
        this.sourceFile = file
        // The file is read and encoded at once, on the caller's thread, when it is selected.
        this.sourceBase64 = encodeFileToBase64(file.path)
    }

    fun onSecondFileSelected(file: LocalFile) {
        this.secondFile = file
        this.secondBase64 = encodeFileToBase64(file.path)
    }

    var sourceBase64: String? = null
    var secondBase64: String? = null
    var outputName: String = StringDecoder.decode("", "")

    /**
     * Each error goes two ways: the raw server message is sent to tracking, and the user-facing
     * toast text goes to observers.
     */
    private fun postMessage(data: AIEffectErrorInfo) {
        trackEvent(StringDecoder.decode("", ""), data.serverMsg)
        messageLiveData.postValue(data.toastMsg)
    }

    /**
     * @param classifyId 模板 classifyId
     */
    fun requestBabyList(classifyId: String): Job {
        // Only the first Videos entry of the response is used. videoItems is replaced only when
        // that entry has a non-empty template list, so a previous list survives an empty reply.
        // Failures are only printed.
        return viewModelScope.launch(Dispatchers.IO) {
            val body = VideoListRequest(1, 20, classifyId, false)
            RetrofitHelper.request(
                StringDecoder.decode("", ""), body, object :
                    ResultCallback<HttpResult<VideoListResponse>>() {
                    override fun onSuccess(result: HttpResult<VideoListResponse>) {
                        val data = result.data.videos
                        if (!data.isNullOrEmpty() && data.get(0) != null) {
                            val templates =
                                (result.data.videos[0] as VideoListResponse.Videos)
                                    .videoTemplates
                            if (!templates.isNullOrEmpty()) {
                                videoItems.clear()
                                videoItems.addAll(
                                    (result.data.videos
                                        .get(0) as VideoListResponse.Videos)
                                        .videoTemplates
                                )
                            }
                        }
                    }
                },
                { error -> error.printStackTrace() }
            )
        }
    }

    /**
     * Gson writes both input paths, the finished file, both template sets and the primary flag
     * into one JSON string. A missing file is written as a null path.
     */
    fun buildResultJson(completedFilePath: String): String {
        val info = BabyPredictInfo(
            this.sourceFile?.path,
            this.secondFile?.path,
            completedFilePath,
            this.primaryFaceId,
            this.primaryUiUrl,
            this.primaryConfigUrl,
            this.secondaryFaceId,
            this.secondaryUiUrl,
            this.secondaryConfigUrl,
            this.primary
        )
        return Gson().toJson(info)
    }

    /**
     * Checks the disk at call time, so it is false once both selected files have been deleted,
     * even while the fields still hold them.
     */
    fun hasAnyFileExists(): Boolean {
        val hasSourceFile = this.sourceFile != null && FileUtils.isFileExists(this.sourceFile!!.path)
        val hasSecondFile = this.secondFile != null && FileUtils.isFileExists(this.secondFile!!.path)
        return hasSourceFile || hasSecondFile
    }

    /**
     * Only one of templateId or pendingFilePath is updated per call, depending on primary.
     * Observers get the path in either case.
     */
    private fun onTemplateSelected(filePath: String) {
        AppLogger.i(TAG, StringDecoder.decode("", "") + filePath)

        if (this.primary) {
            this.templateId = filePath
        } else {
            this.pendingFilePath = filePath
        }
        this.templateLiveData.postValue(filePath)
    }

    /**
     * Reads the whole file into memory through a content Uri. NO_WRAP keeps the base64 on one
     * line.
     */
    private fun encodeFileToBase64(filePath: String): String {
        val uri = File(filePath)
        return Base64.encodeToString(
            UriUtils.uri2Bytes(UriUtils.file2Uri(uri)),
            Base64.NO_WRAP
        )
    }

    /**
     * The file name is the root directory, a prefix, the current time in milliseconds and a
     * suffix, so saves made in different milliseconds never collide. Any failure is printed, and
     * the empty string "" is returned in place of a path.
     */
    private suspend fun saveFileFromBase64(base64Str: String): String {
        return withContext(Dispatchers.IO) {
            val targetPath =
                "${FileUtils.getRootDirPath()}${File.separator}${StringDecoder.decode("", "")}${System.currentTimeMillis()}${StringDecoder.decode("", "")}"

            return@withContext try {
                val targetFile = File(targetPath)
                FileOutputStream(targetFile).apply {
                    write(Base64.decode(base64Str, Base64.NO_WRAP))
                    flush()
                    close()
                }
                targetPath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * The fused image goes through a second service call built with the fixed value 8. A returned
     * image is saved and passed to onTemplateSelected, and a service error is mapped to a toast.
     * The finally block clears loading whichever way it ends, so this scope is where the fusion
     * flow's loading state is switched off on success.
     */
    private fun requestConvert(originImg: String): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            val logTag = StringDecoder.decode("", "")
            val logMsg = StringDecoder.decode("", "")
            AppLogger.i(logTag, logMsg)
            // 构建请求参数
            val protoc = StringDecoder.decode("", "")
            val request = TCNetHelper.buildChangeAgeRequest(originImg, 8)
            // 执行请求
            val visualFuseImage =
                TCNetHelper.requestSwapGender(protoc, requestBodyJson = request).response

            val resultResultImage = visualFuseImage.resultImage
            val resultError = visualFuseImage.error

            // When the response has neither an image nor an error, nothing is posted apart from
            // loading being cleared in finally.
            if (resultResultImage == null) {
                resultError?.let { error -> handleVisualError(error) }
            } else {
                AppLogger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                // 处理图片文件（保存到本地）
                val savePath = saveFileFromBase64(resultResultImage)
                // 回调成功结果

                onTemplateSelected(savePath)
            }
        }.catch { throwable ->
            handleThrowable(throwable)
        }.finally {
            loadingLiveData.postValue(false)
        }
    }

    fun requestImageFaceFusion(): AndroidScope {


        return scopeNetLife(Dispatchers.IO) {
            loading = false
            loadingLiveData.postValue(true)

            // 从预设列表中随机获取模板
            val template1List =
                videoItems.filter { it.memberTag == StringDecoder.decode("", "") };
            val template2List =
                videoItems.filter { it.memberTag == StringDecoder.decode("", "") };
            // nextInt(size + 1) gives 0..size inclusive, and the out-of-range roll equal to size
            // falls back to index 0. For example, with 3 templates the rolls are 0 to 3, so index
            // 0 is picked on rolls 0 and 3, half the time.
            val randoValue1 = Random.nextInt(template1List.size + 1)
            val randoValue2 = Random.nextInt(template2List.size + 1)
            val template1 =
                if (randoValue1 >= 0 && randoValue1 < template1List.size) template1List[randoValue1] else template1List[0]
            val template2 =
                if (randoValue2 >= 0 && randoValue2 < template2List.size) template2List[randoValue2] else template2List[0]
            // Only the first parsed entry's faceId is used. If parsing yields nothing, the
            // previous run's face id stays in place.
            val list = parseFaceTemplates(template1.extraJsonUrl)
            if (list.isNotEmpty()) {
                this@BabyPredictEditVM.primaryFaceId = list[0].faceId ?: ""

            }

            val list2 = parseFaceTemplates(template2.extraJsonUrl)
            if (list2.isNotEmpty()) {
                this@BabyPredictEditVM.secondaryFaceId = list2[0].faceId ?: ""
            }
            this@BabyPredictEditVM.primaryConfigUrl = template1.configJsonUrl ?: ""
            this@BabyPredictEditVM.primaryUiUrl = template1.uiJsonUrl ?: ""
            this@BabyPredictEditVM.secondaryConfigUrl = template2.configJsonUrl ?: ""
            this@BabyPredictEditVM.secondaryUiUrl = template2.uiJsonUrl ?: ""

            // 根据 primary 选择使用的参数
            val configUrl =
                if (this@BabyPredictEditVM.primary) this@BabyPredictEditVM.primaryConfigUrl ?: ""
                else this@BabyPredictEditVM.secondaryConfigUrl ?: ""
            val uiUrl =
                if (this@BabyPredictEditVM.primary) this@BabyPredictEditVM.primaryUiUrl ?: ""
                else this@BabyPredictEditVM.secondaryUiUrl ?: ""
            val faceId =
                if (this@BabyPredictEditVM.primary) this@BabyPredictEditVM.primaryFaceId ?: ""
                else this@BabyPredictEditVM.secondaryFaceId ?: ""

            // 根据 primary 选择对应的图片文件
            val file2 = this@BabyPredictEditVM.secondFile
            val file1 = this@BabyPredictEditVM.sourceFile
            // 选择当前图片路径
            val currentPath =
                if (this@BabyPredictEditVM.primary && file2 != null) file2.path
                else if (!this@BabyPredictEditVM.primary && file1 != null) file1.path
                else (file1 ?: file2)?.path ?: ""

            // Both early exits clear loading themselves because the scope has no finally block.
            if (StringUtils2.isEmpty(currentPath)) {
                AppLogger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                loadingLiveData.postValue(false)
                return@scopeNetLife
            }

            val imageFile = currentPath
            if (!FileUtils.isFileExists(imageFile)) {
                AppLogger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                loadingLiveData.postValue(false)
                return@scopeNetLife
            }

            AppLogger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            // 编码图片并构建请求参数
            val imageBase64 = encodeFileToBase64(imageFile)
            // A single MergeInfo pairs the chosen template's face id with the encoded photo.
            val mergeInfos = listOf(
                MergeInfo(faceId, imageBase64)
            )

            // 调用人脸融合服务
            val visualFuseImage = TCNetHelper.requestImageFaceFusionService(
                mergeInfos,
                uiUrl,
                configUrl
            ).response

            val fusedImage = visualFuseImage.fusedImage
            val error = visualFuseImage.error
            // 检查结果是否有效
            if (fusedImage != null) {
                // Loading stays on here and is cleared by requestConvert when it finishes.
                requestConvert(fusedImage)
            } else if (error != null) {
                AppLogger.e(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + error.code.toString() + StringDecoder.decode(
                        "",
                        ""
                    ) + error.message
                )
                handleVisualError(error)
                loadingLiveData.postValue(false)
            }
        }.catch { error ->
            handleThrowable(error)
            loadingLiveData.postValue(false)
        }
    }

    /**
     * The string content itself is parsed as a JSON array. Any exception during parsing or mapping
     * gives an empty list instead of failing the caller.
     */
    private fun parseFaceTemplates(extraJsonUrl: String?): List<FuseFaceTemplateInfoItem> {
        return try {
            val jsonObject = JsonParser.parseString(extraJsonUrl).asJsonArray
            val type: Type = FaceTemplateListType().type
            Gson().fromJson(jsonObject, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 处理结果
     */
    private fun handleResult(data: AIEffectErrorInfo) {
        AppLogger.e(
            TAG,
            StringDecoder.decode("", "")+ data.serverMsg
        )
        postMessage(data)
    }

    /**
     * 处理网络异常
     */
    private fun handleThrowable(e: Throwable) {
        // defaultMessage is passed to TCNetHelper as the fallback text for the mapped error.
        handleResult(TCNetHelper.mapThrowable(e, defaultMessage))
    }

    private fun handleVisualError(e: TCVisualError) {
        val aiEffectErrorInfo = TCNetHelper.mapVisualError(e, defaultMessage)
        handleResult(aiEffectErrorInfo)
    }

    var pendingFilePath: String? = null

    /**
     * The range is inclusive at both ends: 0 and 100 pass, 101 fails.
     */
    fun isValidGender(gender: Int): Boolean {
        return gender in 0..100
    }

    var templateId: String? = null
    /**
     * Nothing is reported when TrackReporter has no track info.
     */
    fun trackEvent(eventName: String, serverMsg: String = "") {
        val trackInfo = TrackReporter.getTrackInfo()
        if (trackInfo != null) {
            TrackReporter.reportEvent(
                eventName,
                trackInfo,
                serverMsg
            )
        }
    }

    companion object {
        val TAG = StringDecoder.decode("", "")
    }


}
