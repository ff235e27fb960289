package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 人脸融合：水印图在模板中的位置与大小
 */
@Keep
data class LogoRect(
    @SerializedName("Height")
    val height: Int,
    @SerializedName("Width")
    val width: Int,
    @SerializedName("X")
    val x: Int,
    @SerializedName("Y")
    val y: Int
)
