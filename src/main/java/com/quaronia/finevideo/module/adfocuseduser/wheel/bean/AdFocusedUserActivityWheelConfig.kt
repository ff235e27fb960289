package com.quaronia.finevideo.module.adfocuseduser.wheel.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @Description: 大转盘-活动配置
 */
@Keep
data class AdFocusedUserActivityWheelConfig(
    // 总抽奖次数
    val totalDrawNum: Int = 0,
    // 剩余抽奖次数
    val remainDraw: Int = 0,
    // 抽中会员需要的次数
    val haveVipNum: Int = 0,
    // 距离抽中会员还需要的次数
    val haveNeedVipNum: Int = 0,
    // 是否已抽中会员
    val haveDrawVip: Int = 0,
    // 免费使用素材次数
    val freeUseMaterial: Int = 0,
    // 0 新用户
    val newUserStatus: Int = 0,
    // 下一次抽中的奖品
    val winConfigResponse: AdFocusedUserWheelNextRewardConfig = AdFocusedUserWheelNextRewardConfig(0, name = "", position = 0),
    // 转盘上的奖品
    val lotteryResponses: List<AdFocusedUserWheelNextRewardConfig>? = null
) : Serializable
