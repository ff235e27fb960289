package com.quaronia.business.bean

import androidx.annotation.Keep

/**
 * 火山引擎 日漫卡通画（JPCartoon）结果
 */
@Keep
data class VolcJPCartoonResponse(
    // 结果图片 base64
    val image: String? = null
)
