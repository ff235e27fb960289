package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 变老变年轻：一张人脸的目标年龄
 *
 * @param age      目标年龄
 * @param faceRect 人脸位置，为空时处理图中最大的人脸
 */
@Keep
data class AgeInfo(
    @SerializedName("Age")
    val age: Int,
    @SerializedName("FaceRect")
    val faceRect: FaceRect? = null
)
