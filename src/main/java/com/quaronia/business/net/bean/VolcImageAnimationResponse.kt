package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 火山引擎 图片动起来 结果
 */
@Keep
data class VolcImageAnimationResponse(
    // 结果视频 base64
    val video: String = ""
)
