package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云 性别转换：目标性别
 */
@Keep
data class GenderInfo(
    @SerializedName("Gender")
    val gender: Int
)
