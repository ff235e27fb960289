/*
 * Gson model of the video face fusion job submission answer; absent keys leave null fields in a
 * default Response.
 */
package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 视频人脸融合提交任务返回
 */
@Keep
data class TCSubmitVideoFaceFusionJobResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * jobId is null when submission failed; callers check error before polling with it.
     */
    @Keep
    data class Response(
        @SerializedName("JobId")
        val jobId: String? = null,
        // 预计处理时间，单位秒
        @SerializedName("EstimatedProcessTime")
        val estimatedProcessTime: Int? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )
}
