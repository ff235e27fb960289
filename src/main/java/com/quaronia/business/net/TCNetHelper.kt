/*
 * Wraps cloud AI endpoints behind suspend calls: portrait segmentation, image moderation, face
 * detection, face transforms, image and video face fusion, and face-driven video jobs. Each public
 * entry point switches to the IO dispatcher and calls a private Block method, which builds the
 * JSON body and usually hands it to `post`. `post` fetches a temporary key, signs the body with
 * `TCSignHelper`, sets the X-TC headers and calls `send`. `send` runs the request through `Net`
 * and parses the answer with Gson. The build methods produce request JSON, and `mapVisualError`
 * and `mapThrowable` turn failures into user-facing toasts.
 */
package com.quaronia.business.net

import com.blankj.utilcode.util.Utils
import com.drake.net.exception.HttpResponseException
import com.google.gson.Gson
import com.quaronia.base.R
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.bean.TCSegmentPortraitPicResponse
import com.quaronia.business.bean.TCServiceFTResponse
import com.quaronia.business.bean.TCServiceFuseFaceResponse
import com.quaronia.business.net.bean.AgeInfo
import com.quaronia.business.net.bean.FaceRect
import com.quaronia.business.net.bean.GenderInfo
import com.quaronia.business.net.bean.LogoParam
import com.quaronia.business.net.bean.LogoRect
import com.quaronia.business.net.bean.TCCancelVideoFaceFusionResponse
import com.quaronia.business.net.bean.TCChangeAgePicRequest
import com.quaronia.business.net.bean.TCFuseFaceRequest
import com.quaronia.business.net.bean.TCImageModerationResponse
import com.quaronia.business.net.bean.TCQueryVideoFaceFusionJobResponse
import com.quaronia.business.net.bean.TCSubmitVideoFaceFusionJobResponse
import com.quaronia.business.net.bean.TCSubmitVideoFaceFusionRequest
import com.quaronia.business.net.bean.TCSwapGenderRequest
import com.quaronia.business.net.bean.TCTempKeyBean
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.business.net.bean.detectface.TCDetectFaceAttributesResponse
import com.quaronia.business.net.bean.detectface.TCDetectFaceResponse
import com.quaronia.business.net.bean.videofacedriven.TCCancelVideoJobResponse
import com.quaronia.business.net.bean.videofacedriven.TCQueryVideoJobResponse
import com.quaronia.business.net.bean.videofacedriven.TCSubmitVideoFaceDrivenJobResponse
import com.quaronia.business.net.bean.videofacedriven.TCSubmitVideoFaceDrivenRequest
import com.quaronia.business.net.sign.SignRequestInfo
import com.quaronia.business.net.sign.TCSignHelper
import com.drake.net.Net
import com.drake.net.request.BodyRequest
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import unnamed.ApiUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import kotlin.math.max

/**
 * 提供腾讯侧各种接口访问帮助
 */
object TCNetHelper {

    // ------------------------------------接口调用入口 START--------------------------------------
    // --------------------图片相关---------------------
    /**
     * 图像分割/抠图
     *
     * @param image64 需要人物分割的图片
     */
    suspend fun detectSegmentPortraitPic(image64: String): TCSegmentPortraitPicResponse {
        // Each public entry point moves its blocking call onto the IO dispatcher, so callers may
        // invoke it from the main thread. A failed request throws to the caller's scope.
        return withContext(Dispatchers.IO) {
            detectSegmentPortraitPicBlock(image64)
        }
    }

    /**
     * 图像审核
     *
     * @param image64 需要审核的图片
     */
    suspend fun detectImageModeration(image64: String): TCImageModerationResponse? {
        return withContext(Dispatchers.IO) {
            detectImageModerationBlock(image64)
        }
    }

    /**
     * 人脸检测
     *
     * @param base64        图片base64
     * @param maxFaceNum    最大脸个数 默认1张脸
     */
    suspend fun detectFace(base64: String, maxFaceNum: Int = 1): TCDetectFaceResponse {
        // `maxFaceNum` is sent as MaxFaceNum. This call also asks for attributes
        // (NeedFaceAttributes 1), which `detectFaceAttributes` does not.
        return withContext(Dispatchers.IO) {
            detectFaceBlock(base64, maxFaceNum)
        }
    }

    /**
     * 人脸属性分析
     *
     * @param base64 图片base64
     * @param maxFaceNum     最大脸个数 默认1张脸
     */
    suspend fun detectFaceAttributes(
        base64: String,
        maxFaceNum: Int = 1,
    ): TCDetectFaceAttributesResponse? {
        return withContext(Dispatchers.IO) {
            detectFaceAttributesBlock(base64, maxFaceNum)
        }
    }

    // --------------------视频相关---------------------
    /**
     * 视频人脸融合（提交任务）
     *
     */
    suspend fun submitVideoFaceFusionJob(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int> = Pair(0, 0),
        addWatermark: Boolean = false,
    ): TCSubmitVideoFaceFusionJobResponse {
        // The template size only matters when `addWatermark` is true. With the default (0, 0), the
        // watermark's top-left lands at (0, 0).
        return withContext(Dispatchers.IO) {
            submitVideoFaceFusionJobBlock(
                mergeInfoList,
                modelId,
                projectId,
                templateWidthHeightPair,
                addWatermark
            )
        }
    }

    /**
     * 视频人脸融合（查询结果）
     *
     * 根据任务 ID 查询视频人脸融合任务结果
     *
     * @param jobId         任务 ID
     */
    suspend fun queryVideoFaceFusionJob(jobId: String): TCQueryVideoFaceFusionJobResponse {
        // Query uses the same facefusion host and API version as submit. The body is just
        // {"JobId": jobId}.
        return withContext(Dispatchers.IO) {
            queryVideoFaceFusionJobBlock(jobId)
        }
    }

    /**
     * 视频人脸融合（取消任务）
     *
     * 根据任务 ID 取消人脸融合任务。
     *
     * @param jobId         任务 ID
     */
    suspend fun cancelVideoFaceFusionJob(jobId: String): TCCancelVideoFaceFusionResponse? {
        // Unlike the other calls, cancel goes through `CancelVideoFaceFusionJobPost` instead of
        // `post`. That class also sets an explicit Content-Type header and media type; parsing and
        // the empty-answer check still run in `send`.
        return withContext(Dispatchers.IO) {
            cancelVideoFaceFusionJobBlock(jobId)
        }
    }

    /**
     * 视频表情驱动（提交任务）
     *
     * @param base64           图片
     * @param modelId          视频id
     * @param projectId        项目id
     * @param disableGlobalDriven 是否不进行全局驱动
     */
    suspend fun submitVideoFaceDrivenJob(
        base64: String,
        modelId: String,
        projectId: String,
        disableGlobalDriven: Boolean = false,
    ): TCSubmitVideoFaceDrivenJobResponse {
        // `disableGlobalDriven` travels as the string "true" or "false", not as a JSON boolean;
        // see `buildFaceDrivenRequest`.
        return withContext(Dispatchers.IO) {
            submitVideoFaceDrivenJobBlock(base64, modelId, projectId, disableGlobalDriven)
        }
    }

    /**
     * 视频表情驱动（查询任务）
     *
     * 该接口用于获取视频表情驱动的状态和结果
     *
     * JobId 参数，为[submitVideoFaceDrivenJob] 返回的 JobId
     */
    suspend fun queryVideoJob(jobId: String): TCQueryVideoJobResponse {
        // Each call is a single query. Nothing here retries or waits, so the caller decides how
        // often to poll and when the job is done.
        return withContext(Dispatchers.IO) {
            queryVideoJobBlock(jobId)
        }
    }


    /**
     * 视频表情驱动（取消任务）
     *
     * 该接口用于取消视频表情驱动任务
     *
     * @param jobId 任务 ID
     */
    suspend fun cancelVideoJob(jobId: String): TCCancelVideoJobResponse? {
        return withContext(Dispatchers.IO) {
            cancelVideoJobBlock(jobId)
        }
    }

    // --------------------性别替换---------------------
    /**
     * 请求性别替换
     *
     * @param action         接口名称--- [ActionNames]
     * @param version        接口版本日期 ---[ApiVersions]
     * @param region         区域---[ApiVersions]
     * @param requestBodyJson  请求体 [buildSwapGenderRequest]
     */
    suspend fun requestSwapGender(
        action: String,
        version: String = ApiVersions.VERSION_20200304,
        region: String = ApiVersions.DEFAULT_REGION,
        requestBodyJson: String
    ): TCServiceFTResponse {
        // Gender swap reuses the face transform path. `action` selects the operation, and the body
        // is expected to come from `buildSwapGenderRequest`.
        return withContext(Dispatchers.IO) {
            requestSwapGenderBlock(requestBodyJson, action, version, region)
        }
    }

    /**
     * 构建性别替换请求体
     *
     * @param imgBase64    素材图片base64
     * @param targetGender 目标性别
     */
    fun buildSwapGenderRequest(
        imgBase64: String,
        targetGender: Int
    ): String {
        // The request carries a single `GenderInfo` holding only the target gender, next to the
        // image.
        val request = TCSwapGenderRequest(
            listOf(
                GenderInfo(targetGender)
            ),
            imgBase64
        )
        return Gson().toJson(request)
    }

    // --------------------美龄变老---------------------
    /**
     * 请求美龄变老
     *
     * @param action         接口名称--- [ActionNames]
     * @param version        接口版本日期 ---[ApiVersions]
     * @param region         区域---[ApiVersions]
     * @param requestBodyJson  请求体 [buildChangeAgeRequest]
     */
    suspend fun requestFTService(
        action: String,
        version: String = ApiVersions.VERSION_20200304,
        region: String = ApiVersions.DEFAULT_REGION,
        requestBodyJson: String
    ): TCServiceFTResponse {
        // Goes to the "ft" service. The defaults supply the version and region, while `action`
        // (for example `ActionNames.ACTION_CHANGE_AGE_PIC`) picks the operation.
        return withContext(Dispatchers.IO) {
            requestFTServiceBlock(requestBodyJson, action, version, region)
        }
    }

    /**
     * 构建美龄变老请求体
     *
     * @param imgBase64 变龄的图片base64
     * @param targetAge 目标年龄
     */
    fun buildChangeAgeRequest(
        imgBase64: String,
        targetAge: Int,
        faceRect: FaceRect? = null
    ): String {
        // Exactly one `AgeInfo` is sent. When `faceRect` is null, the default `Gson()` instance
        // leaves that field out of the JSON.
        val request = TCChangeAgePicRequest(
            listOf(
                AgeInfo(targetAge, faceRect)
            ),
            imgBase64
        )
        return Gson().toJson(request)
    }

    /**
     * 构建美龄变老请求体
     *
     * 支持多人变龄
     *
     * @param imgBase64    变龄的图片base64
     * @param targetAge    目标年龄
     * @param faceRectList 人脸位置
     */
    fun buildMultiFaceChangeAgeRequest(
        imgBase64: String,
        targetAge: Int,
        faceRectList: List<FaceRect>
    ): String {
        // Creates one `AgeInfo` per rectangle, all sharing `targetAge`. For example, two
        // rectangles with age 60 give two entries aged 60. An empty `faceRectList` gives an empty
        // list, so no face is named.
        val ageInfoList = mutableListOf<AgeInfo>()
        faceRectList.forEach { faceRect ->
            ageInfoList.add(AgeInfo(targetAge, faceRect))
        }
        val request = TCChangeAgePicRequest(
            ageInfoList,
            imgBase64
        )
        return Gson().toJson(request)
    }


    // --------------------人脸融合---------------------
    /**
     * 请求图片人脸融合
     *
     * @param mergeInfoList           素材与模板的替换信息
     * @param modelId                 模板id
     * @param projectId               项目id
     * @param templateWidthHeightPair 模板宽高
     * @param addWatermark            是否添加水印
     */
    suspend fun requestImageFaceFusionService(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int> = Pair(0, 0),
        addWatermark: Boolean = false
    ): TCServiceFuseFaceResponse {
        return withContext(Dispatchers.IO) {
            requestImageFaceFusionServiceBlock(
                mergeInfoList,
                modelId,
                projectId,
                templateWidthHeightPair,
                addWatermark
            )
        }
    }

    /**
     * 获取临时密钥
     */
    suspend fun requestBusinessKey(): TCTempKeyBean? {
        // Returns null when no key comes back. The private request path throws instead, through
        // `requireKey`.
        return withContext(Dispatchers.IO) {
            requestBusinessKeyBlock()
        }
    }

    /**
     * 构建视频表情驱动请求体
     */
    fun buildFaceDrivenRequest(
        base64: String,
        modelId: String,
        projectId: String,
        disableGlobalDriven: Boolean = false
    ): String {
        // The boolean is turned into the string "true" or "false" before Gson serializes the
        // request.
        val request = TCSubmitVideoFaceDrivenRequest(
            base64,
            modelId,
            projectId,
            disableGlobalDriven.toString()
        )
        return Gson().toJson(request)
    }

    /**
     * 获取换脸签名信息实体
     *
     */
    fun createSignRequestInfo(host: String, requestBodyJson: String): SignRequestInfo {
        // These two signed headers must equal what is actually sent. `post` sets the same Host
        // value and gives the body this exact Content-Type string, so a mismatch would break the
        // signature. The query list is empty because every call here is a POST with a JSON body.
        val signRequestInfo = SignRequestInfo()
        signRequestInfo.queryList = arrayListOf()
        signRequestInfo.signedHeadersList.also {
            it.add(Pair(HttpHeaders.CONTENT_TYPE_HEADER, "application/json; charset=utf-8"))
            it.add(Pair(HttpHeaders.HOST_HEADER, host))
        }
        signRequestInfo.requestBodyStr = requestBodyJson
        return signRequestInfo
    }

    // ---------------------人脸融合素材相关-----------------------------START
    /**
     * 构建换脸请求体
     *
     * @param mergeInfoList 素材与模板的替换信息
     */
    fun buildFuseFaceRequest(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int>,
        addWatermark: Boolean = false
    ): String {
        // A logo is built only when `addWatermark` is true. Otherwise `logoParam` is null and the
        // flag below becomes 0.
        val logoParam = if (addWatermark) {
            val rightEndX = templateWidthHeightPair.first       // 模板右侧x轴终点坐标
            val bottomEndY = templateWidthHeightPair.second     // 模板底部y轴终点坐标

            // 根据 模板尺寸，决定水印图位置
            val topLeftX = max(rightEndX - 200, 0)
            // The logo's top-left sits 200 left of the right edge and 100 above the bottom,
            // clamped at 0. A 720x1280 template gives (520, 1180); a 150x80 template gives (0, 0).
            val topLeftY = max(bottomEndY - 100, 0)

            // The first two `LogoRect` arguments are fixed; only the position depends on the
            // template size. The logo image is a base64 string read from an app string resource.
            LogoRect(95, 194, topLeftX, topLeftY).let { logoRect ->
                LogoParam(
                    logoRect = logoRect,
                    logoImageBase64 = Utils.getApp().getString(R.string.watermark_base64)
                )
            }
        } else {
            null
        }

        // `iSkiLogo` is derived from whether `logoParam` exists, so the flag and the logo object
        // cannot disagree.
        val request = TCFuseFaceRequest(
            iSkiLogo = if (logoParam != null) 1 else 0,
            logoParam = logoParam,
            mergeInfos = mergeInfoList,
            modelId = modelId,
            projectId = projectId
        )
        return Gson().toJson(request)
    }

    /**
     * 构建视频人脸融合提交任务请求体
     *
     * @param mergeInfoList 素材与模板的替换信息
     */
    fun buildSubmitVideoFaceFusionRequest(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int>,
        addWatermark: Boolean = false
    ): String {
        // Uses the same placement rule and logo as `buildFuseFaceRequest`, written out separately,
        // so a change to one does not reach the other.
        val logoParam = if (addWatermark) {
            val rightEndX = templateWidthHeightPair.first       // 模板右侧x轴终点坐标
            val bottomEndY = templateWidthHeightPair.second     // 模板底部y轴终点坐标

            // 根据 模板尺寸，决定水印图位置
            val topLeftX = max(rightEndX - 200, 0)
            val topLeftY = max(bottomEndY - 100, 0)

            LogoRect(95, 194, topLeftX, topLeftY).let { logoRect ->
                LogoParam(
                    logoRect = logoRect,
                    logoImageBase64 = Utils.getApp().getString(R.string.watermark_base64)
                )
            }
        } else {
            null
        }

        // Unlike the image fusion request, no separate logo flag is sent. Only `logoParam` is
        // included, and it is null without a watermark.
        val request = TCSubmitVideoFaceFusionRequest(
            logoParam,
            mergeInfoList,
            modelId,
            projectId
        )
        return Gson().toJson(request)
    }

    // --------------------人脸融合素材相关-----------------------------END

    // ---------------------------接口调用入口 END-----------------------------------

    /**
     * 接口版本与区域
     */
    object ApiVersions {
        /**
         * The Block methods below hard-wire each action to one of these versions, and the pairing
         * must match what that service expects.
         */
        const val VERSION_20200304 = "2020-03-04"

        const val VERSION_20200324 = "2020-03-24"

        const val VERSION_20201229 = "2020-12-29"

        const val VERSION_20220927 = "2022-09-27"

        const val VERSION_20200303 = "2020-03-03"

        const val VERSION_20181201 = "2018-12-01"

        // 默认区域
        const val DEFAULT_REGION = "ap-guangzhou"
    }

    /**
     * 行为名称
     */
    object ActionNames {
        /**
         * Sent verbatim as the X-TC-Action header. The host that receives each action is chosen
         * separately by the Block method.
         */
        const val ACTION_CHANGE_AGE_PIC = "ChangeAgePic"

        const val ACTION_DETECT_FACE = "DetectFace"
        const val ACTION_DETECT_FACE_ATTRIBUTES = "DetectFaceAttributes"

        const val ACTION_FUSE_FACE = "FuseFace"
        const val ACTION_SEGMENT_PORTRAIT_PIC = "SegmentPortraitPic"
        const val ACTION_IMAGE_MODERATION = "ImageModeration"
        const val ACTION_SUBMIT_FACE_FUSION_JOB = "SubmitVideoFaceFusionJob"
        const val ACTION_QUERY_FACE_FUSION_JOB = "QueryVideoFaceFusionJob"
        const val ACTION_CANCEL_FACE_FUSION_JOB = "CancelVideoFaceFusionJob"
        const val ACTION_SUBMIT_MULTI_FACE_FUSION_JOB = "SubmitVideoMultiFaceFusionJob"

        const val ACTION_SUBMIT_FACE_DRIVEN_JOB = "SubmitVideoFaceDrivenJob"
        const val ACTION_QUERY_VIDEO_JOB = "QueryVideoJob"
        const val ACTION_CANCEL_VIDEO_JOB = "CancelVideoJob"
        const val ACTION_SWAP_GENDER_PIC = "SwapGenderPic"
    }

    /**
     * Http请求header字段
     */
    object HttpHeaders {
        /**
         * Content-Type and Host are also the headers listed in `createSignRequestInfo`, so their
         * values are part of the signature.
         */
        const val CONTENT_TYPE_HEADER = "Content-Type"
        const val AUTHORIZATION_HEADER = "Authorization"
        const val ACTION_HEADER = "X-TC-Action"
        const val HOST_HEADER = "Host"
        const val VERSION_HEADER = "X-TC-Version"
        const val TIMESTAMP_HEADER = "X-TC-Timestamp"
        const val REGION_HEADER = "X-TC-Region"
        const val TOKEN_HEADER = "X-TC-Token"
    }

    /**
     * 图片字段
     */
    object ImageKeys {
        /**
         * JSON key for the base64 image in segmentation and face detection bodies; moderation uses
         * FileContent instead.
         */
        const val IMAGE_KEY = "Image"
    }

    /**
     * 错误码名称
     */
    object ErrorCodes {
        const val REQUEST_LIMIT_EXCEEDED = "RequestLimitExceeded"
    }

    /**
     * 错误码转换成通用错误码，并自定义中文 Toast
     *
     * @param error       腾讯返回的错误码信息
     * @param toast 默认提示
     */
    fun mapVisualError(error: TCVisualError, toast: String): AIEffectErrorInfo {
        // Matches the exact code string. The two no-face codes share one toast, and any other or
        // unknown code falls back to the caller's `toast`. The second argument keeps the raw
        // details, for example "code = FailedOperation.ImagePixelExceed, msg = …".
        val errorToast = when (error.code) {
            "FailedOperation.DetectNoFace",
            "InvalidParameterValue.NoFaceInPhoto", -> {
                "无法检测到人脸，试试其他照片吧~"
            }
            "FailedOperation.ImagePixelExceed" -> {
                "输入图片尺寸过大, 请裁剪后重试~"
            }
            else -> {
                toast
            }
        }
        return AIEffectErrorInfo(errorToast, "code = ${error.code}, msg = ${error.message}")
    }
    /**
     * 异常码转换成通用错误码，并自定义中文 Toast
     *
     * @param exception    异常
     * @param toast 默认提示
     */
    fun mapThrowable(exception: Throwable, toast: String): AIEffectErrorInfo {
        // Any `HttpResponseException` gets the network toast whatever `toast` was passed, and its
        // detail holds the HTTP status code. Other throwables keep the caller's toast with
        // `toString()` as detail, such as the `IllegalStateException` from `requireKey` or the
        // `IOException` from `send`.
        return if (exception is HttpResponseException) {
            AIEffectErrorInfo(
                "网络连接有问题，请检查后重试~",
                "code = ${exception.response.code}, msg = ${exception.message}"
            )
        } else {
            AIEffectErrorInfo(toast, exception.toString())
        }
    }

    // --------------------接口请求实现---------------------
    private const val FACE_FUSION_SERVICE = "facefusion"

    /**
     * The service name is both the host prefix and the signing service: "bda" gives
     * bda.tencentcloudapi.com. The body is {"Image": image64}.
     */
    private suspend fun detectSegmentPortraitPicBlock(image64: String): TCSegmentPortraitPicResponse = post(
        TCSegmentPortraitPicResponse::class.java, "bda", ActionNames.ACTION_SEGMENT_PORTRAIT_PIC,
        ApiVersions.VERSION_20200324, Gson().toJson(mapOf(ImageKeys.IMAGE_KEY to image64))
    )

    /**
     * Moderation sends the image under FileContent rather than Image, on the "ims" host.
     */
    private suspend fun detectImageModerationBlock(image64: String): TCImageModerationResponse = post(
        TCImageModerationResponse::class.java, "ims", ActionNames.ACTION_IMAGE_MODERATION,
        ApiVersions.VERSION_20201229, Gson().toJson(mapOf("FileContent" to image64))
    )

    /**
     * Same service and version as `detectFaceAttributes`, but with a different action and an added
     * NeedFaceAttributes 1 in the body.
     */
    private suspend fun detectFaceBlock(base64: String, maxFaceNum: Int): TCDetectFaceResponse = post(
        TCDetectFaceResponse::class.java, "iai", ActionNames.ACTION_DETECT_FACE, ApiVersions.VERSION_20200303,
        Gson().toJson(mapOf(ImageKeys.IMAGE_KEY to base64, "MaxFaceNum" to maxFaceNum, "NeedFaceAttributes" to 1))
    )

    private suspend fun detectFaceAttributesBlock(base64: String, maxFaceNum: Int): TCDetectFaceAttributesResponse = post(
        TCDetectFaceAttributesResponse::class.java, "iai", ActionNames.ACTION_DETECT_FACE_ATTRIBUTES,
        ApiVersions.VERSION_20200303, Gson().toJson(mapOf(ImageKeys.IMAGE_KEY to base64, "MaxFaceNum" to maxFaceNum))
    )

    /**
     * Signs and sends exactly the JSON returned by `buildSubmitVideoFaceFusionRequest`, so
     * watermark placement is decided there.
     */
    private suspend fun submitVideoFaceFusionJobBlock(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int>,
        addWatermark: Boolean,
    ): TCSubmitVideoFaceFusionJobResponse = post(
        TCSubmitVideoFaceFusionJobResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_SUBMIT_FACE_FUSION_JOB,
        ApiVersions.VERSION_20181201,
        buildSubmitVideoFaceFusionRequest(mergeInfoList, modelId, projectId, templateWidthHeightPair, addWatermark)
    )

    /**
     * Every query and cancel call in this object sends the same {"JobId": …} body from
     * `jobIdJson`.
     */
    private suspend fun queryVideoFaceFusionJobBlock(jobId: String): TCQueryVideoFaceFusionJobResponse = post(
        TCQueryVideoFaceFusionJobResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_QUERY_FACE_FUSION_JOB,
        ApiVersions.VERSION_20181201, jobIdJson(jobId)
    )

    /**
     * Bypasses `post`. The key is fetched here, before any request is built, and the headers are
     * set by `CancelVideoFaceFusionJobPost`; `send` still does the parsing and the empty-answer
     * check.
     */
    private suspend fun cancelVideoFaceFusionJobBlock(jobId: String): TCCancelVideoFaceFusionResponse = send(
        "$FACE_FUSION_SERVICE.tencentcloudapi.com", TCCancelVideoFaceFusionResponse::class.java,
        CancelVideoFaceFusionJobPost(requireKey(), jobIdJson(jobId))
    )

    private suspend fun submitVideoFaceDrivenJobBlock(
        base64: String,
        modelId: String,
        projectId: String,
        disableGlobalDriven: Boolean,
    ): TCSubmitVideoFaceDrivenJobResponse = post(
        TCSubmitVideoFaceDrivenJobResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_SUBMIT_FACE_DRIVEN_JOB,
        ApiVersions.VERSION_20220927, buildFaceDrivenRequest(base64, modelId, projectId, disableGlobalDriven)
    )

    private suspend fun queryVideoJobBlock(jobId: String): TCQueryVideoJobResponse = post(
        TCQueryVideoJobResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_QUERY_VIDEO_JOB,
        ApiVersions.VERSION_20220927, jobIdJson(jobId)
    )

    private suspend fun cancelVideoJobBlock(jobId: String): TCCancelVideoJobResponse = post(
        TCCancelVideoJobResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_CANCEL_VIDEO_JOB,
        ApiVersions.VERSION_20220927, jobIdJson(jobId)
    )

    /** Gender swap is a face transform (ft) action too. */
    private suspend fun requestSwapGenderBlock(
        requestBodyJson: String,
        action: String,
        version: String,
        region: String,
    ): TCServiceFTResponse = requestFTServiceBlock(requestBodyJson, action, version, region)

    /**
     * The only Block path that passes a region through to `post`; every other call uses `post`'s
     * default region.
     */
    private suspend fun requestFTServiceBlock(
        requestBodyJson: String,
        action: String,
        version: String,
        region: String,
    ): TCServiceFTResponse = post(TCServiceFTResponse::class.java, "ft", action, version, requestBodyJson, region)

    /**
     * Image fusion uses the FuseFace action with the same version as the face-driven jobs, not the
     * version used by the video fusion job actions.
     */
    private suspend fun requestImageFaceFusionServiceBlock(
        mergeInfoList: List<MergeInfo>,
        modelId: String,
        projectId: String,
        templateWidthHeightPair: Pair<Int, Int>,
        addWatermark: Boolean,
    ): TCServiceFuseFaceResponse = post(
        TCServiceFuseFaceResponse::class.java, FACE_FUSION_SERVICE, ActionNames.ACTION_FUSE_FACE,
        ApiVersions.VERSION_20220927,
        buildFuseFaceRequest(mergeInfoList, modelId, projectId, templateWidthHeightPair, addWatermark)
    )

    /** The temporary key from the app's backend (tencentStsUrl). */
    private fun requestBusinessKeyBlock(): TCTempKeyBean? =
        CloudHost.requestKey(ApiUrls.tencentStsUrl, object : TypeToken<HttpResult<TCTempKeyBean>>() {})

    /**
     * `post` calls this each time, so every request first does a separate, non-suspending key
     * fetch. A null key throws here, before the service is contacted.
     */
    private fun requireKey(): TCTempKeyBean =
        requestBusinessKeyBlock() ?: throw IllegalStateException("no Tencent Cloud key")

    /**
     * Gson builds the JSON, so quotes or backslashes in `jobId` are escaped and stay inside the
     * string value.
     */
    private fun jobIdJson(jobId: String): String = Gson().toJson(mapOf("JobId" to jobId))

    /**
     * Sends [requestBodyJson] to the action of [service], signed (TC3-HMAC-SHA256) with the temporary key; the answer
     * as [type].
     */
    private suspend fun <T> post(
        type: Class<T>,
        service: String,
        action: String,
        version: String,
        requestBodyJson: String,
        region: String = ApiVersions.DEFAULT_REGION,
    ): T {
        // The key is fetched outside the request block, so a missing key fails before `send` or
        // `Net` is reached.
        val keyBean = requireKey()
        val host = "$service.tencentcloudapi.com"
        // The timestamp is read once inside the block and used both for the signature and the
        // header, so the two always agree. The header gets seconds: 1700000123456 ms becomes
        // "1700000123".
        return send(host, type) { request ->
            val timestamp = System.currentTimeMillis()
            val authorization = TCSignHelper.sign(
                timestamp, keyBean.tmpSecretId, keyBean.tmpSecretKey, createSignRequestInfo(host, requestBodyJson), service
            )
            request.setHeader(HttpHeaders.AUTHORIZATION_HEADER, authorization)
            request.setHeader(HttpHeaders.ACTION_HEADER, action)
            request.setHeader(HttpHeaders.HOST_HEADER, host)
            request.setHeader(HttpHeaders.VERSION_HEADER, version)
            request.setHeader(HttpHeaders.TIMESTAMP_HEADER, (timestamp / 1000).toString())
            request.setHeader(HttpHeaders.REGION_HEADER, region)
            // The token belongs to the same temporary key whose secret id and key produced the
            // signature; a token from a different key would not pair with it.
            request.setHeader(HttpHeaders.TOKEN_HEADER, keyBean.token)
            // The signed Content-Type: OkHttp sends the body's media type as it is written here.
            request.body = requestBodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        }
    }

    /**
     * Reads the whole answer as a String, then lets Gson map it onto `type`. A null from Gson, as
     * for an empty body, becomes an `IOException` naming the host.
     */
    private suspend fun <T> send(host: String, type: Class<T>, block: (BodyRequest) -> Unit): T =
        Gson().fromJson(Net.post(CloudHost.url(host), block).execute(String::class.java), type)
            ?: throw IOException("empty answer from $host")
}
