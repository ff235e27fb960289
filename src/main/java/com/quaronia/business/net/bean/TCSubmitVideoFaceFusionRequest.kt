package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.bean.MergeInfo

/**
 * 腾讯云 视频人脸融合提交任务（SubmitVideoFaceFusionJob）请求体
 */
@Keep
data class TCSubmitVideoFaceFusionRequest(
    @SerializedName("LogoParam")
    val logoParam: LogoParam?,
    @SerializedName("MergeInfos")
    val mergeInfos: List<MergeInfo>,
    @SerializedName("ModelId")
    val modelId: String,
    @SerializedName("ProjectId")
    val projectId: String
)
