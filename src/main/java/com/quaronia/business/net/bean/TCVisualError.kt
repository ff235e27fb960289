package com.quaronia.business.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 腾讯云接口返回的错误（Response.Error）
 */
@Keep
data class TCVisualError(
    @SerializedName("Code")
    val code: String = "",
    @SerializedName("Message")
    val message: String = ""
)
