package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 人脸框位置
 */
@Keep
data class FaceRect(
    @SerializedName("X")
    val x: Int,
    @SerializedName("Y")
    val y: Int,
    @SerializedName("Width")
    val width: Int,
    @SerializedName("Height")
    val height: Int
)
