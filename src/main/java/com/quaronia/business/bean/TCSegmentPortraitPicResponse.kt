/*
 * Gson model of the portrait segmentation answer; since every property has a default, Kotlin emits
 * a no-argument constructor, and absent keys keep these defaults.
 */
package com.quaronia.business.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 人像分割（SegmentPortraitPic）返回
 */
@Keep
data class TCSegmentPortraitPicResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * Both fields default to null, so a reply carrying neither still parses; callers check error
     * and resultImage.
     */
    @Keep
    data class Response(
        // 分割后的人像图片 base64
        @SerializedName("ResultImage")
        val resultImage: String? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )
}
