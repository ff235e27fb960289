package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 百度 AI 图像风格转换返回：成功时 image 为结果图片 base64，失败时 error_code / error_msg
 */
@Keep
data class BDStyleTransResponse(
    val image: String? = null,
    val error_code: Int? = null,
    val error_msg: String? = null,
    val log_id: Long? = null
)
