/*
 * Runs one photo-to-singing video job from start to finish and publishes its progress through
 * LiveData. handleIntent reads a JSON job description from the Intent and starts two tasks side by
 * side: fetching a play credential and submitting a face-driven job. The submit path and the
 * polling path share jobId, pollDelayMs, elapsedMs and retryCount. Polling repeats itself with
 * shorter and shorter delays until the job finishes, fails or times out. A finished job is
 * downloaded, and its local path goes to videoPath. Every failure ends in showError, which posts a
 * toast text to message.
 */
package com.quaronia.finevideo.module.photosing.making.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.drake.net.Get
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils as AppFileUtils
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * handleIntent must run first, because every later step reads faceMakingInfo and returns early or
 * logs an error while it is null.
 */
class PhotoSingMakingVM : ViewModel() {

    /**
     * Set from the Intent and cleared in convertVideo, so fetchFreeMaterialCount is called at most
     * once for each true flag.
     */
    private var pendingConvert: Boolean = false
    var faceMakingInfo: FaceMakingInfo? = null


    //阿里云视频PlayAuth 播放凭证
    private val playResponseLiveData = MutableLiveData<PlayResponse>()
    val playResponse: LiveData<PlayResponse> get() = playResponseLiveData

    private val convertedPathLiveData = MutableLiveData<String>()
    val convertedPath: LiveData<String> get() = convertedPathLiveData
    private val messageLiveData = UnPeekLiveData<String>("");
    val message: ProtectedUnPeekLiveData<String> get() = messageLiveData
    private val videoPathLiveData = UnPeekLiveData<String>("")
    val videoPath: ProtectedUnPeekLiveData<String> get() = videoPathLiveData
    private val errorLiveData = UnPeekLiveData<String>("")
    val error: ProtectedUnPeekLiveData<String> get() = errorLiveData
    /**
     * Stays empty until a submit succeeds; checkCancelTCVideoFaceFusionJob uses that emptiness to
     * tell that no job was created.
     */
    var jobId: String = ""
    private var faceMakingJson: String = ""
    var isPreview: Boolean = false
    var isFromDraft: Boolean = false
    /**
     * Counts retries across every call of handleTcRequestError, whether from a submit or a query;
     * nothing shown here resets it.
     */
    var retryCount = 0
    private var maxRetryCount = 2

    //单位毫秒
    var pollDelayMs = 0L

    //已经轮训查询的延时时间
    var elapsedMs = 0L

    //是否正在生成——视频
    var isConverting = false

    var requestCount = 0

    companion object {
        /**
         * elapsedMs counts only the delays this class schedules, not request time, so real waiting
         * can run past this limit.
         */
        const val MAX_POLL_TIME_MS = 30_000L

        @JvmField
        val LOG_TAG = StringDecoder.decode("", "")

    }

    init {
        // Sets the retry limit for the one retryable error code: 3 when fetching is enabled,
        // otherwise 2.
        maxRetryCount = if (!UserSessionManager.isFetchEnabled()) 2 else 3;
    }

    /**
     * 任务未进入转换阶段时取消腾讯云视频任务
     */
    fun checkCancelTCVideoFaceFusionJob() {
        // With no job ID, no remote job exists to cancel.
        if (StringUtils2.isEmpty(jobId)) {
            return
        }
        // isConverting turns true once status 7 arrives, so a finished job is left alone while its
        // video downloads.
        if (isConverting) {
            return
        }
        scopeLife {
            TCNetHelper.cancelVideoJob(jobId)
        }
    }

    fun handleIntent(intent: Intent) {
        // Every flag defaults to false when its extra is missing.
        pendingConvert = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        isFromDraft = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        try {
            faceMakingJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            isPreview = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            // Gson returns null for an empty string, so a missing extra leaves faceMakingInfo null
            // and starts nothing; malformed JSON throws and reaches the catch below.
            val faceMakingInfo = Gson().fromJson(faceMakingJson, FaceMakingInfo::class.java)
            this.faceMakingInfo = faceMakingInfo
            if (faceMakingInfo != null) {
                // The credential fetch runs on IO and does not block the job submission that
                // follows, and neither task waits for the other.
                fetchAliyunPlayAuth()
                submitJobIfReady()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            messageLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    private fun fetchAliyunPlayAuth() = viewModelScope.launch(Dispatchers.IO) {
        val videoId = faceMakingInfo?.videoId
        val playAuth = faceMakingInfo?.id
        // Both fields are needed to build the request; if either is missing, nothing is posted and
        // observers of playResponse get no value.
        if (StringUtils2.isEmpty(videoId) || StringUtils2.isEmpty(playAuth)) {
            return@launch
        }
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PlayRequest(videoId!!, playAuth, 1),
            object : HttpResultCallback<HttpResult<PlayResponse>>() {
                override fun onSuccess(httpResult: HttpResult<PlayResponse>) {
                    // A response without playAuth is dropped silently.
                    if (StringUtils2.isNotEmpty(httpResult.data.playAuth)) {
                        playResponseLiveData.postValue(httpResult.data)
                    }

                }
            })

    }

    private fun submitJobIfReady() {
        if (faceMakingInfo == null) {
            AppLogger.error(LOG_TAG, StringDecoder.decode("", ""))
        } else {
            submitFaceDrivenJob()
        }
    }

    val allowedTypes =
        arrayOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))

    /**
     * 编码照片为base64
     * @param filePath 照片路径
     * @return 照片base64 String
     */
    private fun encodeFileToBase64(filePath: String?): String {
        // Reads the whole file into memory through a Uri. NO_WRAP keeps the Base64 output on one
        // line with no newline characters.
        val file = File(filePath)
        val uri = UriUtils.file2Uri(file)
        val bytes = UriUtils.uri2Bytes(uri)
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 根据错误码选择提示文案
     */
    private fun getErrorTip(errorCode: String = ""): String {
        // Only one error code gets the first tip; every other code, and the default argument used
        // for network errors, gets the second.
        return if (errorCode == StringDecoder.decode("", "")) StringDecoder.decode("", "") else StringDecoder.decode("", "")
    }

    /**
     * 提交视频人脸驱动任务
     */
    private fun submitFaceDrivenJob() = scopeLife {
        // Takes a local copy so the rest of the block works on one non-null value.
        val faceMakingInfo = this@PhotoSingMakingVM.faceMakingInfo ?: return@scopeLife;
        reportTrackEvent(StringDecoder.decode("", ""))

        AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + faceMakingInfo.modelId + StringDecoder.decode("", "") + faceMakingInfo.projectId)
        // May be an empty string (see encodeLocalFaceImage), and the job is submitted anyway.
        val encodeLocalFaceImage = encodeLocalFaceImage()

        val videoFacefusionResponse =
            TCNetHelper.submitVideoFaceDrivenJob(encodeLocalFaceImage, faceMakingInfo.modelId, faceMakingInfo.projectId);
        AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + videoFacefusionResponse)
        // A service error inside a normal response goes to handleTcRequestError, where it may be
        // retried; thrown exceptions go to the catch block and are never retried.
        if (videoFacefusionResponse.response.error != null) {
            AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + videoFacefusionResponse.response.error!!.code + StringDecoder.decode("", "") + videoFacefusionResponse.response.error!!.message)
            handleTcRequestError(videoFacefusionResponse.response.error!!);
        } else {
            jobId = videoFacefusionResponse.response.jobId ?: ""
            AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + videoFacefusionResponse.response.estimatedProcessTime + "")
            // 获取服务给定的预计耗时时间，并且转化为轮训间隔 (取三分之二)
            val realCostTime = ((videoFacefusionResponse.response.estimatedProcessTime ?: 10) * 2.0 / 3.toDouble())
            pollDelayMs = kotlin.math.ceil(realCostTime).toInt() * 1000L


            AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pollDelayMs + StringDecoder.decode("", "") + elapsedMs + StringDecoder.decode("", ""))
            // The first query waits for this delay, and only afterwards is the delay added to
            // elapsedMs.
            delay(pollDelayMs);
            elapsedMs += pollDelayMs;
            queryFaceFusionJob();
        }
    }.catch {
        AppLogger.error(StringDecoder.decode("", ""), it.toString())
        handleNetworkError(it);
    }

    /**
     * 轮询获取视频任务结果
     */
    private fun queryFaceFusionJob() {
        // Each poll starts a new scope and calls this method again from inside it, so only one
        // query is pending at any time.
        scopeLife {
            AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobId)
            val queryJobResponse =
                TCNetHelper.queryVideoJob(jobId);
            val jobResponse = queryJobResponse.response
            AppLogger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobResponse)

            if (jobResponse.error != null) {
                AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobResponse.error!!.code + StringDecoder.decode("", "") + jobResponse.error!!.message)
                handleTcRequestError(jobResponse.error!!);
                return@scopeLife;
            }

            val jobStatusCode = jobResponse.jobStatusCode ?: -1
            AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobStatusCode)
            //对视频生成任务进行状态查询，直到返回作业完成（Job Status Code 为 7）或作业失败（Job Status Code 为 5），退出轮询。
            when (jobResponse.jobStatusCode) {
                // isConverting is set before the download starts, so a later cancel check does not
                // cancel a job that has already finished.
                7 -> {
                    // 作业完成，下载视频
                    isConverting = true
                    AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    val videoJobOutput = jobResponse.videoJobOutput
                    if (StringUtils2.isNotEmpty(videoJobOutput?.videoUrl)) {
                        // The non-null assertion is safe only because the emptiness check just
                        // above covers both a null output and a null URL.
                        downloadVideoToCache(jobResponse.videoJobOutput!!.videoUrl);
                    } else {
                        showError(AIEffectErrorInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobResponse.requestId));
                    }
                }

                -1 -> {
                    showError(AIEffectErrorInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobResponse.requestId));
                }

                5 -> {
                    showError(AIEffectErrorInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jobResponse.requestId));
                }

                else -> {
                    //超过30s报错
                    if (elapsedMs > MAX_POLL_TIME_MS) {
                        AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        showError(AIEffectErrorInfo(StringDecoder.decode("", ""), StringDecoder.decode("", "")))
                    } else {
                        //延时区间调整为50%余量，最少间隔1s
                        val poolTime = pollDelayMs.times(0.5F);
                        // Halves the delay each round but never goes below 1000 ms: 7000 → 3500 →
                        // 1750 → 1000 → 1000.
                        pollDelayMs = max(1000L, kotlin.math.ceil(poolTime).toLong())

                        AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pollDelayMs + StringDecoder.decode("", "") + elapsedMs + StringDecoder.decode("", ""))
                        // Here the delay is counted before the wait, unlike in
                        // submitFaceDrivenJob.
                        elapsedMs += pollDelayMs
                        delay(pollDelayMs)
                        queryFaceFusionJob()
                    }
                }
            }

        }.catch {
            AppLogger.error(StringDecoder.decode("", ""), it.toString())
            handleNetworkError(it);
        }
    }

    /**
     * Job Task 的错误码
     */
    private fun handleTcRequestError(e: TCVisualError) {
        // Only this one code is retried. A retry submits a whole new job after 2 s, not another
        // query, and replaces jobId when it succeeds.
        if (e.code == StringDecoder.decode("", "")) {
            if (retryCount < maxRetryCount) {
                retryCount++
                viewModelScope.launch {
                    AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + retryCount)
                    delay(2000)
                    AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + retryCount)
                    submitFaceDrivenJob()
                }
                return
            }
        }
        // Once retries run out, or for any other code, the service error becomes a display error
        // whose tip depends on the code.
        this.logAndShowError(TCNetHelper.mapVisualError(e, getErrorTip(e.code)))
    }

    private fun handleNetworkError(e: Throwable) {
        logAndShowError(TCNetHelper.mapThrowable(e, getErrorTip()));
    }

    private fun logAndShowError(d: AIEffectErrorInfo) {
        AppLogger.error(LOG_TAG, StringDecoder.decode("", "") + d.serverMsg)
        showError(d);
    }

    /**
     * The download suspends until the file is fully written to the app download directory.
     * Tracking events are sent before and after it, so a failed download sends only the first one.
     */
    private fun downloadVideoToCache(videoUrl: String) = scopeNetLife {
        reportTrackEvent(StringDecoder.decode("", ""));
        val cacheFile = Get<File>(videoUrl) {
            setDownloadDir(AppFileUtils.downloadDir())
        }.await()
        reportTrackEvent(StringDecoder.decode("", ""));
        val downloadPath = cacheFile.absolutePath

        convertVideo(downloadPath);
    }.catch {
        handleThrowable(it);
    }


    private fun handleThrowable(e: Throwable) {

        // The default code covers any throwable that is not an HTTP error.
        var errorCode = StringDecoder.decode("", "")
        val errorMsg: String
        if (e is HttpException) {
            errorCode = StringDecoder.decode("", "")
            // The message includes the HTTP status code and the exception message.
            errorMsg = StringDecoder.decode("", "") + e.code() + StringDecoder.decode("", "") + e.message
        } else {
            errorMsg = e.toString();
        }
        // This substring check runs last, so it overrides the HTTP code whenever it matches.
        if (e.message?.contains(StringDecoder.decode("", "")) == true) {
            errorCode = StringDecoder.decode("", "")
        }

        showError(AIEffectErrorInfo(errorCode, errorMsg))
    }


    private fun showError(d: AIEffectErrorInfo) {
        // The server message goes only to tracking; the user sees toastMsg.
        reportTrackEvent(StringDecoder.decode("", ""), d.serverMsg);
        messageLiveData.postValue(d.toastMsg)
    }

    /**
     * Unlike reportTrackEvent, this always reports, passing possibly null template fields taken
     * from the current track info.
     */
    fun reportEvent(eventName: String, fromErrorDialog: String? = null) {
        TrackReporter.reportEventDetail(
            eventName,
            TrackReporter.getTrackInfo()?.templateType,
            TrackReporter.getTrackInfo()?.template,
            AdProductIdConst.playWayFlowAdId,
            fromErrorDialog
        )
    }

    /**
     * 获取本地图片地址，并用base64 编码
     */
    private fun encodeLocalFaceImage(): String {
        // Any missing piece gives an empty string instead of an exception: no info, an empty face
        // list, a missing file, or an encoding failure.
        val faceMakingInfo = this.faceMakingInfo ?: return ""
        val localFaceList = faceMakingInfo.localFaceList
        if (localFaceList.isEmpty()) {
            return ""
        }
        // Only the first local face is sent; any others in the list are ignored.
        val imgPath = localFaceList[0].filePath
        if (!FileUtils.isFileExists(imgPath)) {
            return ""
        }
        try {
            return encodeFileToBase64(imgPath)
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * 将 faceMakingInfo 格式化为 JSON 字符串
     */
    fun toJson2(): String {
        return try {
            // Returns early with an empty string when no info has been parsed.
            this@PhotoSingMakingVM.faceMakingInfo ?: return ""
            val gson = Gson()
            // The output includes privateOutputFilePath once convertVideo has set it.
            val toJson = gson.toJson(this@PhotoSingMakingVM.faceMakingInfo)
            toJson
        } catch (e: Exception) {
            e.printStackTrace()
            messageLiveData.postValue(StringDecoder.decode("", ""))
            ""
        }
    }

    /**
     * 埋点
     */
    fun reportTrackEvent(key: String, reason: String = "") {
        // Does nothing when no track info is available.
        TrackReporter.getTrackInfo()?.let { info ->
            TrackReporter.reportTrackInfo(key, info, reason)
        }
    }

    private fun convertVideo(cacheFilePath: String) = viewModelScope.launch(Dispatchers.IO) {
        AppLogger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + cacheFilePath)
        // The downloaded path is saved on faceMakingInfo, so toJson2 includes it, before observers
        // are told through videoPath.
        this@PhotoSingMakingVM.faceMakingInfo?.privateOutputFilePath = cacheFilePath;
        videoPathLiveData.postValue(cacheFilePath);
        // The flag is cleared before fetchFreeMaterialCount is called, so one Intent triggers at
        // most one fetch.
        if (this@PhotoSingMakingVM.pendingConvert) {
            this@PhotoSingMakingVM.pendingConvert = false;
            UserSessionManager.fetchFreeMaterialCount();
        }
    }

}
