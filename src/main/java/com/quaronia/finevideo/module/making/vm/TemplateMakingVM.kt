/*
 * Runs one face-fusion job for a work described by a FaceMakingInfo that arrives as JSON in the
 * launching intent. An image job is a single request whose base64 result is written to a temp
 * file. A video job is submitted, then polled on a shrinking interval until it ends or 30 seconds
 * of waiting have been counted, and its result URL is downloaded into the video cache directory.
 * Both paths end in saveCacheFile, which posts either a public DCIM copy or the private path.
 * Failures go through the error handlers to reportToast. jobId, pollDelay, elapsedTime, retryCount
 * and isCancelled are mutable state shared by these coroutines, and onIntentReceived must run
 * first because every step reads faceMakingInfo.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.Get
import com.drake.net.utils.scopeLife
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.File
import java.io.FileOutputStream
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger as FileLogWriter
import unnamed.ResultCallback as HttpResultCallback
import unnamed.ViewUtils
import unnamed.StringDecoder as StringResources
import unnamed.UserSessionManager
import unnamed.TrackReporter as VideoEffectTrackHelper
import unnamed.isEmptyText
import unnamed.isNotEmptyText

class TemplateMakingVM : ViewModel() {

    /**
     * 封面图
     */
    private val _coverLiveData= MutableLiveData<String>()
    /**
     * Posts the GIF cover when it is present, otherwise the static cover; setCover only posts it
     * for image works.
     */
    val coverLiveData: LiveData<String> get() = _coverLiveData
    private val _playResponseLiveData=MutableLiveData<PlayResponse>()
    /**
     * Receives a value only when the play request succeeds with a non-empty playAuth; failures
     * post nothing.
     */
    val playResponseLiveData:LiveData<PlayResponse> get() = _playResponseLiveData
    /**
     * 作品json
     */
    private var faceMakingJson: String = ""

    /**
     * 作品信息
     */
    private var faceMakingInfo: FaceMakingInfo? = null

    /**
     * 提交视频融合模板请求时返回的任务id
     */
    private var jobId: String = ""

    /**
     * jobId is written when a video job is submitted, then read by each poll and by
     * checkCancelVideoFaceFusion.
     */
    fun setJobId(jobId: String) {
        this.jobId = jobId
    }

    //提交视频融合任务，查询批量任务接口最大等待时间为30秒，轮询间隔时间也是动态调整的
    private var pollDelay = 0L

    /**
     * The first value is two thirds of the server's estimated processing time, in milliseconds.
     * Each unfinished poll halves it, with a floor of 1000 ms.
     */
    fun setPollDelay(pollDelay: Long) {
        this.pollDelay = pollDelay
    }

    /**
     * 已请求时间，当请求时间大于MAX_WAIT_MS时，终止请求
     */
    private var elapsedTime = 0L

    /**
     * Grows by each poll delay and is compared with MAX_WAIT_MS; nothing in this class resets it,
     * so a restarted flow keeps the time already counted.
     */
    fun setElapsedTime(elapsedTime: Long) {
        this.elapsedTime = elapsedTime
    }

    /**
     * 重试次数
     */
    private var retryCount = 0

    /**
     * Shared by the image and video flows and never reset here, so retries used by one attempt
     * count against any later restart.
     */
    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    /**
     * 最大重试次数
     */
    private val maxRetryCount = if (UserSessionManager.isVip()){
        3
    }else{
        2
    }

    /**
     * 任务已完成，无需再取消
     */
    private var isCancelled = false

    /**
     * Chooses the branch in saveCacheFile: a copy into a public DCIM path, or posting the private
     * cache path.
     */
    private var needsPublicCopy = false

    fun setPublicCopy(value: Boolean) {
        needsPublicCopy = value
    }

    /**
     * 是否预览
     */
    var isPreview = false

    var tipIndex = 0

    /**
     * Holds three decoded strings that are only exposed through getLoadingMessages.
     */
    private val loadingMessages = arrayOf(StringResources.decode("", ""), StringResources.decode("", ""), StringResources.decode("", ""))

    /**
     * 是否从相册中选择的
     */
    var isFromAlbum = false

    var needsDownloadRefresh = false

    private var fromPage = 0

    /**
     * UnPeekLiveData does not replay an old value to observers that attach later, so a toast shows
     * once and not again after a rotation.
     */
    private val _toastLiveData = UnPeekLiveData<String>("")
    val toastLiveData: ProtectedUnPeekLiveData<String> get() = _toastLiveData

    private val _videoUrlLiveData = UnPeekLiveData<String>("")
    val videoUrlLiveData: ProtectedUnPeekLiveData<String> get() = _videoUrlLiveData

    private val _outputLiveData = UnPeekLiveData<String>("")
    val outputLiveData: ProtectedUnPeekLiveData<String> get() = _outputLiveData

    companion object {
        val TAG = StringResources.decode("", "")
        /**
         * Checked at the start of each unfinished poll, before the next delay is added, so the
         * total wait can pass 30000 ms by up to one delay.
         */
        const val MAX_WAIT_MS = 30000L//轮询最长30秒，否则超时失败
    }

    /**
     * Video works fetch a play credential instead of posting an image cover.
     */
    fun setCover(isVideo: Boolean) {
        if (isVideo) {
            getAliyunPlayAuth()
        } else {
            _coverLiveData.postValue(faceMakingInfo?.coverGifImg ?: faceMakingInfo?.coverImg)
        }

    }

    /**
     * 解析android携带的参数
     */
    fun onIntentReceived(intent: Intent) {
        // These two flags are read outside the try, so they keep their values even when the JSON
        // fails to parse.
        isPreview = intent.getBooleanExtra(StringResources.decode("", ""), false)
        isFromAlbum = intent.getBooleanExtra(StringResources.decode("", ""), false)
        try {
            faceMakingJson = intent.getStringExtra(StringResources.decode("", "")) ?: ""
            needsDownloadRefresh = intent.getBooleanExtra(StringResources.decode("", ""), false)
            needsPublicCopy = intent.getBooleanExtra(StringResources.decode("", ""), false)
            // A missing extra leaves the JSON empty, Gson then returns null, and no flow starts.
            // Malformed JSON, or an exception thrown synchronously by setCover or startFlow, ends
            // in the catch below with a toast.
            faceMakingInfo = Gson().fromJson<FaceMakingInfo>(faceMakingJson, FaceMakingInfo::class.java)
            faceMakingInfo?.let {
                //开始制作视频
                setCover(it.isVideo)
                // setCover and startFlow each launch their own coroutine, so the cover request and
                // the fusion job run at the same time.
                startFlow(it.isVideo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _toastLiveData.postValue(StringResources.decode("", ""))
        }
    }

    /**
     * 开始对图片或者视频进行融合制作流程
     */
    private fun startFlow(isVideo: Boolean) {
        // Also entered again from the retry path in handleTCRequestError, which restarts the whole
        // flow, including a fresh video submission.
        if (faceMakingInfo == null) {
            FileLogWriter.error(TAG, StringResources.decode("", ""))
            return
        }
        if (!isVideo){
            requestImageFaceFusion()
        }else{
            //提交视频融合模板任务
            submitVideoFaceFusionJob()
        }
    }

    /**
     * 提交视频换脸模板
     */
    private fun submitVideoFaceFusionJob() =
        scopeLife {
            // Takes a local snapshot so the rest of the block does not see a later
            // setFaceMakingInfo call.
            val faceMakingInfo = faceMakingInfo?:return@scopeLife
            trackEvent(StringResources.decode("", ""))
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + faceMakingInfo.modelId + StringResources.decode("", "") + faceMakingInfo.projectId)
            // Can be empty if reading a face image failed; the job is still submitted with that
            // list.
            val mergeList = getMergeInfoList()
            val imageResponse =
                TCNetHelper.submitVideoFaceFusionJob(mergeList, faceMakingInfo.modelId, faceMakingInfo.projectId, faceMakingInfo.templateWidthHeightPair, faceMakingInfo.hasWatermark)
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + imageResponse)
            //提交任务发生错误
            if (imageResponse.response.error != null) {
                FileLogWriter.error(StringResources.decode("", ""), StringResources.decode("", "") + imageResponse.response.error!!.code + StringResources.decode("", "") + imageResponse.response.error!!.message)
                handleTCRequestError(imageResponse.response.error!!)
            }
            //提交任务成功返回jobId，根据jobId进行轮询查询视频融合结果
            else {
                // A successful response without a jobId leaves jobId empty, and polling then
                // queries with an empty id.
                jobId = imageResponse.response.jobId ?: ""
                FileLogWriter.debug(StringResources.decode("", ""), StringResources.decode("", "") + imageResponse.response.estimatedProcessTime)
                //响应成功后，开始轮训任务结果
                //取预计处理时间的2/3，换算成毫秒
                setPollDelay(kotlin.math.ceil((imageResponse.response.estimatedProcessTime?:10)
                        * 2 / 3.toDouble()).toInt() * 1000L)
                FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + pollDelay + StringResources.decode("", "") + elapsedTime + StringResources.decode("", ""))
                delay(pollDelay)
                // Here the wait is counted after the delay. queryVideoFaceFusion counts it before
                // the delay, which gives the same total by the time of the next check.
                setElapsedTime(elapsedTime + pollDelay)
                queryVideoFaceFusion()
            }
        }.catch {
            FileLogWriter.error(StringResources.decode("", ""), it.toString())
            handleThrowable(it)
        }

    /**
     * 查询视频换脸任务
     */
    private fun queryVideoFaceFusion() {
        // Each unfinished poll waits and then calls this method again, which starts a new
        // coroutine. The chain ends only on an error, a terminal status, the timeout, or
        // cancellation of the scope.
        scopeLife {
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "")+jobId)
            val videoFusionResponse = TCNetHelper.queryVideoFaceFusionJob(jobId)
            val response = videoFusionResponse.response
            FileLogWriter.debug(StringResources.decode("", ""), StringResources.decode("", "") + response)
            if (response.error != null) {
                FileLogWriter.error(StringResources.decode("", ""), StringResources.decode("", "") + response.error!!.code + StringResources.decode("", "") + response.error!!.message)
                handleTCRequestError(response.error!!)
                return@scopeLife
            }
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + (response.jobStatusCode ?: -1))
            //处理成功返回urls
            if (response.jobStatusCode != null && response.jobStatusCode==7) {
                setIsCancelledFlag(true)
                FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", ""))
                if(response.videoFaceFusionOutput?.videoUrl.isNotEmptyText()){
                    downloadVideoToCache(response.videoFaceFusionOutput!!.videoUrl)
                }else{
                    // A finished job without a video URL is reported with the requestId so it can
                    // be traced.
                    reportToast(AIEffectErrorInfo(StringResources.decode("", ""), StringResources.decode("", "") + response.requestId))
                }
            }
            //处理失败返回报错信息
            else if (response.jobStatusCode != null  && response.jobStatusCode==-1 ){
                reportToast(AIEffectErrorInfo(StringResources.decode("", ""), StringResources.decode("", "") + response.requestId))
            }
            //处理失败返回报错信息
            else if (response.jobStatusCode != null  && response.jobStatusCode==5 ) {
                reportToast(AIEffectErrorInfo(StringResources.decode("", ""), StringResources.decode("", "") + response.requestId))
            } else {
                //轮询超时结束
                if (elapsedTime>MAX_WAIT_MS) {
                    FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", ""))
                    reportToast(AIEffectErrorInfo(StringResources.decode("", ""), StringResources.decode("", "")))
                    return@scopeLife
                }
                //轮询间隔减半，最少1秒
                val updatedDelay = kotlin.math.ceil(pollDelay * 0.5f).toLong()
                setPollDelay(maxOf(1000L, updatedDelay))
                FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + pollDelay + StringResources.decode("", "") + elapsedTime + StringResources.decode("", ""))
                setElapsedTime(elapsedTime + pollDelay)
                delay(pollDelay)
                queryVideoFaceFusion()
            }
        }.catch {
            FileLogWriter.error(StringResources.decode("", ""), it.toString())
            handleThrowable(it)
        }
    }

    /**
     * 对同步接口进行实现
     */
    private fun requestImageFaceFusion() = scopeNetLife(Dispatchers.IO) {
            val faceMakingInfo = faceMakingInfo ?: return@scopeNetLife
            //调用tencent接口对图片进行的 融合
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", ""))
            val mergeList = getMergeInfoList()
            val visualError= TCNetHelper.requestImageFaceFusionService(mergeList, faceMakingInfo.modelId, faceMakingInfo.projectId, faceMakingInfo.templateWidthHeightPair, faceMakingInfo.hasWatermark)
            val responseImageFaceFusion=visualError.response
            val responseImage = responseImageFaceFusion.fusedImage
            val error = responseImageFaceFusion.error
            if (responseImage == null) {
                if (error != null) {
                    //输入错误报错
                    FileLogWriter.error(StringResources.decode("", ""), StringResources.decode("", "") + error.code + StringResources.decode("", "") + error.message)
                    handleTCRequestError(error)
                }
                return@scopeNetLife
            }
            //将融合结果的base64保存为本地文件
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("",""))
            // The returned path is empty when decoding or writing failed.
            val path = saveFileFromBase64(responseImage)
            saveCacheFile(path)
    }.catch {
        handleThrowable(it)
    }

    /**
     * 处理接口错误码
     */
    private fun handleTCRequestError(tcVisualError: TCVisualError) {
        //特定错误码时延迟重试
        if (tcVisualError.code == StringResources.decode("", "")) {
            // Only one specific error code is retried. Each retry waits 2000 ms and restarts
            // startFlow. For example, a non-VIP user (limit 2) gets two retries, and the third
            // occurrence of that code is reported as an error.
            if (retryCount < maxRetryCount) {
                retryCount++
                //开始重试
                viewModelScope.launch {
                    FileLogWriter.error(StringResources.decode("", ""), StringResources.decode("", "") + retryCount)
                    val delayMillis = 2000L
                    delay(delayMillis)
                    FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + retryCount)
                    //重试接口
                    faceMakingInfo?.let { startFlow(it.isVideo) }
                }
            } else {
                // Out of retries: the same mapping and prefix as any other error code.
                reportError(TCNetHelper.mapVisualError(tcVisualError, getErrorPrefix(tcVisualError.code)))
            }
        } else {
            reportError(TCNetHelper.mapVisualError(tcVisualError, getErrorPrefix(tcVisualError.code)))
        }
    }

    /**
     * 获取错误信息前缀
     */
    private fun getErrorPrefix(tcVisualErrorCode: String = ""): String =
        if (tcVisualErrorCode == StringResources.decode("", "")) StringResources.decode("", "") else StringResources.decode("", "")

    /**
     *处理其它异常
     */
    private fun handleThrowable(throwable: Throwable) {
        // No error code is passed, so the prefix comes from getErrorPrefix's default argument.
        reportError(TCNetHelper.mapThrowable(throwable, getErrorPrefix()))
    }

    /**
     * 作品信息转json
     */
    fun getFaceMakingInfoJson(): String {
        // Returns an empty string when there is no work or when serialization throws; a throw also
        // posts a toast.
        var json = ""
        try {
            if (faceMakingInfo == null) {
                return ""
            }
            json = Gson().toJson(faceMakingInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            _toastLiveData.postValue(StringResources.decode("", ""))
        }
        return json
    }

    /**
     * 获取所有人脸列表
     */
    private fun getMergeInfoList(): List<MergeInfo> {
        // Pairs local faces with template faces by index. With no template faces, only the first
        // local face is sent, with a null faceId. Any exception, such as an empty localFaceList,
        // fewer template entries than local faces, or an unreadable file, turns the whole result
        // into an empty list.
        if (faceMakingInfo == null) {
            return emptyList()
        }
        /**
         * 候选人脸
         */
        var multiImageList = mutableListOf<MergeInfo>()
        try {
            faceMakingInfo?.apply {
                //没有模板人脸信息时只取第0张人脸
                if(templateInfoList.isEmpty()){
                    val image=buildBase64Image(localFaceList[0].filePath)
                    multiImageList.add(MergeInfo(null,image ))
                }else{
                    for (index in localFaceList.indices) {
                        val image=buildBase64Image(localFaceList[index].filePath)
                        val faceId= templateInfoList[index].faceId
                        multiImageList.add(MergeInfo(faceId,image ))
                    }
                }
            }
            return multiImageList
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * 图片Base64格式
     */
    private fun buildBase64Image(downloadP2iPath: String):String {
        // Reads the whole file into memory. NO_WRAP keeps the base64 text on one line, with no
        // line breaks.
        val uriP2i = UriUtils.file2Uri(File(downloadP2iPath))
        val uriBytes = UriUtils.uri2Bytes(uriP2i)
        return Base64.encodeToString(uriBytes, Base64.NO_WRAP)
    }

    private suspend fun saveFileFromBase64(base64Str: String): String {
        return withContext(Dispatchers.IO) {
            // The current time in milliseconds in the name keeps files from repeated or retried
            // attempts apart within the temp directory.
            val path = FileUtils.getTempDir() + File.separator + StringResources.decode("", "") + System.currentTimeMillis() + StringResources.decode("", "")
            val file = File(path)
            var fos: FileOutputStream? = null
            try {
                val bytes = Base64.decode(base64Str, Base64.NO_WRAP)
                fos = FileOutputStream(file).apply {
                    write(bytes)
                    flush()
                    close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ""
            }
            return@withContext path
        }
    }

    /**
     *下载视频到本地
     */
    private fun downloadVideoToCache(videoUrl: String) = scopeNetLife {
        trackEvent(StringResources.decode("", ""))
        // The Net library's Get with setDownloadDir saves the response body as a file in the video
        // cache directory, and await returns that File.
        val cacheFile = Get<File>(videoUrl){
            setDownloadDir(FileUtils.getVideoCacheDir())
        }.await()
        trackEvent(StringResources.decode("", ""))
        // Reuses the same saving step as the image flow.
        saveCacheFile(cacheFile.absolutePath)
    }.catch {
        handleDownloadError(it)
    }

    /**
     * 处理视频到下载过程中发生的错误
     */
    private fun handleDownloadError(e: Throwable) {
        // The default toast is replaced for HTTP failures and again whenever the message contains
        // a specific text, whatever the exception type. The server message carries the HTTP code
        // for HttpException and the exception's toString otherwise.
        var toastMsg = StringResources.decode("", "")
        val serverMsg: String
        if (e is HttpException) {
            toastMsg = StringResources.decode("", "")
            serverMsg = StringResources.decode("", "") + e.code() + StringResources.decode("", "") + e.message
        } else {
            serverMsg = e.toString()
        }
        if (e.message?.contains(StringResources.decode("", "")) == true) {
            toastMsg = StringResources.decode("", "")
        }
        reportToast(AIEffectErrorInfo(toastMsg, serverMsg))
    }

    /**
     * 保存到本地独立目录
     */
    private fun saveCacheFile(cacheFilePath: String) =
         viewModelScope.launch(Dispatchers.IO) {
            // In the public-copy branch, the private path is recorded and the file is copied to a
            // DCIM path and media-scanned, and only then is outputLiveData posted. A copy failure
            // is only printed, so nothing is posted. In the other branch, the private path is
            // posted on videoUrlLiveData.
            FileLogWriter.info(StringResources.decode("", ""), StringResources.decode("", "") + cacheFilePath)
             if (needsPublicCopy) {
                faceMakingInfo?.also {
                    if (needsPublicCopy) {
                        val file = File(cacheFilePath)
                        faceMakingInfo?.privateOutputFilePath = cacheFilePath
                        // The output file name depends on whether the work is a video.
                        val fileName = if (faceMakingInfo?.isVideo == true) StringResources.decode("", "") else StringResources.decode("", "")
                        val publicPath = FileUtils.generateDcimPath(fileName)
                        try {
                            FileUtils.copyFile(file, publicPath)
                            //发送刷新媒体广播
                            ViewUtils.scanMediaFile(publicPath)
                            it.publicOutputFilePath = publicPath
                            _outputLiveData.postValue(it.publicOutputFilePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            else {
                faceMakingInfo?.privateOutputFilePath = cacheFilePath
                _videoUrlLiveData.postValue(cacheFilePath)
                // isPreview is cleared before fetching, so the free-material count is refreshed
                // once per preview even if this runs again.
                if (isPreview) {
                    isPreview = false
                    UserSessionManager.fetchFreeMaterialCount()
                }
            }
        }

    /**
     * 获取阿里云播放凭证
     */
    fun getAliyunPlayAuth() =
        viewModelScope.launch(Dispatchers.IO) {
            // Both ids must be non-empty before a request is sent. Only onSuccess is overridden,
            // so a failed request leaves playResponseLiveData unchanged.
            val videoId = faceMakingInfo?.videoId
            val id = faceMakingInfo?.id
            if (videoId.isEmptyText() || id.isEmptyText()) {
                return@launch
            }
            RetrofitHelper.request(StringResources.decode("", ""), PlayRequest(videoId!!, id, 1), object : HttpResultCallback<HttpResult<PlayResponse>>() {
                override fun onSuccess(t: HttpResult<PlayResponse>) {
                    if (t.data.playAuth.isNotEmptyText()) {
                        _playResponseLiveData.postValue(t.data)
                    }
                }
            })
        }

    /**
     *处理未知异常错误日志上报
     */
    private fun reportError(msg: AIEffectErrorInfo) {
        // Logs the server message before the shared toast path.
        FileLogWriter.error(TAG, StringResources.decode("", "") + msg.serverMsg)
        reportToast(msg)
    }

    /**
     * 处理toast
     */
    private fun reportToast(msg: AIEffectErrorInfo) {
        // Every error shown to the user is also tracked, with the server message as its label.
        trackEvent(StringResources.decode("", ""), msg.serverMsg)
        _toastLiveData.postValue(msg.toastMsg)
    }

    /**
     * 埋点上报
     */
    fun trackEvent(eventId: String, label: String = "") {
        // Tracking is skipped silently when no track info is available.
        val trackInfo = VideoEffectTrackHelper.getTrackInfo()
        if (trackInfo != null) {
            VideoEffectTrackHelper.trackWithInfo(eventId, trackInfo, label)
        }
    }

    /**
     * 模板埋点上报
     */
    fun trackVideoEffect(eventId: String, from: String? = null) {
        // Null track info passes null for both template fields instead of skipping the event.
        VideoEffectTrackHelper.trackTemplate(eventId, VideoEffectTrackHelper.getTrackInfo()?.templateType, VideoEffectTrackHelper.getTrackInfo()?.template, AdProductIdConst.imageMattingFlowAdId, from)
    }

    /**
     * 检查是否要取消已提交的视频融合模板
     */
    fun checkCancelVideoFaceFusion() {
        // Skipped when no job was submitted or when polling already saw the job finish. The cancel
        // call runs in its own scope, and its result is ignored.
        if (jobId.isEmptyText()) return
        if( isCancelled ) return
        scopeLife {
            TCNetHelper.cancelVideoFaceFusionJob(jobId)
        }
    }

    /**
     * Set to true when the job reaches status 7. checkCancelVideoFaceFusion reads this flag, and
     * getTemplateStatus exposes it.
     */
    fun setIsCancelledFlag(isCancelled:Boolean)  {
        this.isCancelled = isCancelled
    }

    fun setFromPage(fromPage:Int) {
        this.fromPage = fromPage
    }

    /**
     * Replaces the work parsed from the intent; the flows launched later read whatever value is
     * here at that time.
     */
    fun setFaceMakingInfo(faceMakingInfo: FaceMakingInfo?)  {
        this.faceMakingInfo = faceMakingInfo
    }

    /**
     * Read-only accessors for the state above, mainly the polling and retry counters, for callers
     * outside this class.
     */
    fun getRetryCount() = retryCount

    fun getFaceMakingInfo() = faceMakingInfo

    fun getJobIdForLog() = jobId

    fun getElapsedTime() = elapsedTime

    fun getPollDelay() = pollDelay

    fun isNeedsPublicCopy() = needsPublicCopy

    fun getFromPageValue() = fromPage

    fun getTemplateStatus() = isCancelled

    fun getLoadingMessages() = loadingMessages

}
