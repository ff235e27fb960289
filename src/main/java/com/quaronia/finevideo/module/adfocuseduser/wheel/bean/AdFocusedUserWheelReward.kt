package com.quaronia.finevideo.module.adfocuseduser.wheel.bean

import androidx.annotation.Keep

/**
 * @Description: 大转盘-奖励信息
 */
@Keep
data class AdFocusedUserWheelReward(
    val awardNum: Int,
    val havaDouble: Int,
    val remainNum: Int,
    // 会员奖励时长，单位天
    val vipDay: Int,
    val type: Int,
    val multiple: Int,
)
