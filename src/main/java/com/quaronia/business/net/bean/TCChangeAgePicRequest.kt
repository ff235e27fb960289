package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 变老变年轻（ChangeAgePic）请求体
 */
@Keep
data class TCChangeAgePicRequest(
    @SerializedName("AgeInfos")
    val ageInfos: List<AgeInfo>,
    // 图片 base64
    @SerializedName("Image")
    val image: String
)
