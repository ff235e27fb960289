/*
 * Gson model of the image face fusion answer; with every property defaulted, absent keys leave an
 * empty Response.
 */
package com.quaronia.business.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 图片人脸融合（FuseFace）返回
 */
@Keep
data class TCServiceFuseFaceResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * Unlike the other image answers, the image arrives under FusedImage; both fields may be null.
     */
    @Keep
    data class Response(
        // 融合后的图片 base64
        @SerializedName("FusedImage")
        val fusedImage: String? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )
}
