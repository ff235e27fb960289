package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 百度 AI access token（由服务端下发）
 */
@Keep
data class BDAccessTokenBean(
    val accessToken: String = ""
)
