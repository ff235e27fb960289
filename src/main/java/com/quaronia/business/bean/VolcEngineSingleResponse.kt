package com.quaronia.business.bean

import androidx.annotation.Keep

/**
 * 火山引擎 单张图片结果（图片美化、发型、照片转换）
 */
@Keep
data class VolcEngineSingleResponse(
    // 结果图片 base64
    val image: String? = null
)
