/*
 * Gson model of the expression-driven video job status answer; absent keys leave a default,
 * all-null Response.
 */
package com.quaronia.business.net.bean.videofacedriven

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 视频表情驱动查询任务（QueryVideoJob）返回
 */
@Keep
data class TCQueryVideoJobResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * All fields are nullable; check error and jobStatusCode before reading videoJobOutput.
     */
    @Keep
    data class Response(
        // 任务状态码：5 失败，7 完成
        @SerializedName("JobStatusCode")
        val jobStatusCode: Int? = null,
        @SerializedName("VideoJobOutput")
        val videoJobOutput: VideoJobOutput? = null,
        @SerializedName("RequestId")
        val requestId: String? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )

    /**
     * videoUrl defaults to empty when the output lacks VideoURL.
     */
    @Keep
    data class VideoJobOutput(
        @SerializedName("VideoURL")
        val videoUrl: String = ""
    )
}
