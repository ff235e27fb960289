package com.quaronia.business.net.bean.videofacedriven

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 视频表情驱动提交任务（SubmitVideoFaceDrivenJob）请求体
 *
 * @param image               图片 base64
 * @param disableGlobalDriven 是否不进行全局驱动，"true" / "false"
 */
@Keep
data class TCSubmitVideoFaceDrivenRequest(
    @SerializedName("Image")
    val image: String,
    @SerializedName("ModelId")
    val modelId: String,
    @SerializedName("ProjectId")
    val projectId: String,
    @SerializedName("DisableGlobalDriven")
    val disableGlobalDriven: String
)
