package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 火山引擎临时密钥（由服务端下发）
 */
@Keep
data class VolcTempKeyBean(
    val accessKeyId: String = "",
    val secretAccessKey: String = "",
    val sessionToken: String = ""
)
