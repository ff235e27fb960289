package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 腾讯云临时密钥（由服务端下发）
 */
@Keep
data class TCTempKeyBean(
    val tmpSecretId: String = "",
    val tmpSecretKey: String = "",
    val token: String = ""
)
