package com.quaronia.business.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 人脸融合：用户图片与模板人脸的对应关系
 *
 * @param templateFaceId 模板中要替换的人脸 id，为空时替换模板中的人脸
 * @param image          用户图片 base64
 */
@Keep
data class MergeInfo(
    @SerializedName("TemplateFaceID")
    val templateFaceId: String?,
    @SerializedName("Image")
    val image: String
)
