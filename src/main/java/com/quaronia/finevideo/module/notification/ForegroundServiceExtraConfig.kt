package com.quaronia.finevideo.module.notification

import androidx.annotation.Keep

/**
 *
 * 前台类型的通知配置文件信息
 */
@Keep
data class ForegroundServiceExtraConfig(
    val redirectUrl: String
)
