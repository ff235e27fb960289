package com.quaronia.business.net.bean.detectface

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 人脸检测：人脸属性
 *
 * @param age    年龄
 * @param gender 性别 [0~49] 女性，[50，100] 男性
 */
@Keep
data class FaceAttributesInfo(
    @SerializedName("Age")
    val age: Int = 0,
    @SerializedName("Gender")
    val gender: Int = 0
)
