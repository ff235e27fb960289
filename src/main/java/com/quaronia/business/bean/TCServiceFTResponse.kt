/*
 * Gson model shared by the age and gender transformation answers; the default Response stands in
 * when the "Response" key is absent.
 */
package com.quaronia.business.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 人脸变换（变老变年轻 ChangeAgePic、性别转换 SwapGenderPic）返回
 */
@Keep
data class TCServiceFTResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * Both fields may be null after parsing; callers check error and resultImage.
     */
    @Keep
    data class Response(
        // 结果图片 base64
        @SerializedName("ResultImage")
        val resultImage: String? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )
}
