package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.bean.MergeInfo

/**
 * 腾讯云 图片人脸融合（FuseFace）请求体
 *
 * @param iSkiLogo 是否添加水印 1 是 0 否
 */
@Keep
data class TCFuseFaceRequest(
    @SerializedName("LogoAdd")
    val iSkiLogo: Int,
    @SerializedName("LogoParam")
    val logoParam: LogoParam?,
    @SerializedName("MergeInfos")
    val mergeInfos: List<MergeInfo>,
    @SerializedName("ModelId")
    val modelId: String,
    @SerializedName("ProjectId")
    val projectId: String,
    // 结果以 base64 返回
    @SerializedName("RspImgType")
    val rspImgType: String = "base64"
)
