/*
 * Gson model of the video face fusion job status answer; defaults let absent keys parse to an
 * empty Response.
 */
package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 视频人脸融合查询任务返回
 */
@Keep
data class TCQueryVideoFaceFusionJobResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * Every field is nullable, so callers must check error and jobStatusCode before reading
     * videoFaceFusionOutput.
     */
    @Keep
    data class Response(
        // 任务状态码：5 失败，7 完成
        @SerializedName("JobStatusCode")
        val jobStatusCode: Int? = null,
        @SerializedName("VideoFaceFusionOutput")
        val videoFaceFusionOutput: VideoFaceFusionOutput? = null,
        @SerializedName("RequestId")
        val requestId: String? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )

    /**
     * videoUrl defaults to empty when the output object lacks VideoURL.
     */
    @Keep
    data class VideoFaceFusionOutput(
        @SerializedName("VideoURL")
        val videoUrl: String = ""
    )
}
