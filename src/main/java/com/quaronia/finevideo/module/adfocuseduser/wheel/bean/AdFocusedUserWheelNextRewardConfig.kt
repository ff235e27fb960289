package com.quaronia.finevideo.module.adfocuseduser.wheel.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @Description: 大转盘-下一次配置参数
 */
@Keep
data class AdFocusedUserWheelNextRewardConfig(
    val type: Int,
    val configValue: String? = null,
    val imgUrl: String? = null,
    val name: String,
    val position: Int
) : Serializable
