/*
 * Gson model of the expression-driven video job submission answer; absent keys leave nulls in a
 * default Response.
 */
package com.quaronia.business.net.bean.videofacedriven

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 视频表情驱动提交任务返回
 */
@Keep
data class TCSubmitVideoFaceDrivenJobResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * jobId is null when submission fails; callers check error first.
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
