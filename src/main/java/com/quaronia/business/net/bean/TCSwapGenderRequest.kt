package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 性别转换（SwapGenderPic）请求体
 */
@Keep
data class TCSwapGenderRequest(
    @SerializedName("GenderInfos")
    val genderInfos: List<GenderInfo>,
    // 图片 base64
    @SerializedName("Image")
    val image: String
)
