/*
 * Model of one replaceable template face; every property has a default, so empty construction
 * yields an empty id and a zero rectangle.
 */
package com.quaronia.business.bean

import androidx.annotation.Keep

/**
 * 模板中一张可替换的人脸：融合时用的人脸 id 与它在模板封面中的位置（模板 extraJson 中的一项）
 */
@Keep
data class FuseFaceTemplateInfoItem(
    val faceId: String = "",
    val faceInfo: FaceInfo = FaceInfo()
) {
    @Keep
    data class FaceInfo(
        val x: Int = 0,
        val y: Int = 0,
        val width: Int = 0,
        val height: Int = 0
    )
}
