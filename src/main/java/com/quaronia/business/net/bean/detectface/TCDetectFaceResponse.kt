/*
 * Gson model of the face detection answer, with nested per-face attributes; defaults fill absent
 * keys.
 */
package com.quaronia.business.net.bean.detectface

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quaronia.business.net.bean.TCVisualError

/**
 * 腾讯云 人脸检测（DetectFace）返回
 */
@Keep
data class TCDetectFaceResponse(
    @SerializedName("Response")
    val response: Response = Response()
) {
    /**
     * faceInfos is null, not empty, when the key is absent.
     */
    @Keep
    data class Response(
        @SerializedName("FaceInfos")
        val faceInfos: List<FaceInfo>? = null,
        @SerializedName("Error")
        val error: TCVisualError? = null
    )

    /**
     * faceAttributesInfo may itself be null for a face, so each level needs a null check.
     */
    @Keep
    data class FaceInfo(
        @SerializedName("FaceAttributesInfo")
        val faceAttributesInfo: FaceAttributesInfo? = null
    )
}
