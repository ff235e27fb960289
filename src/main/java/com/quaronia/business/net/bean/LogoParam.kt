package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 人脸融合：水印参数
 */
@Keep
data class LogoParam(
    @SerializedName("LogoRect")
    val logoRect: LogoRect,
    // 水印图 base64
    @SerializedName("LogoImage")
    val logoImageBase64: String
)
