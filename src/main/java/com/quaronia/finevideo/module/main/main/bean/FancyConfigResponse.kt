package com.quaronia.finevideo.module.main.main.bean

import androidx.annotation.Keep

/**
 * 广告弹窗频次配置
 */
@Keep
data class FancyConfigResponse(
    // 首次弹出时间
    val firstTime: Int = 0,
    // 弹出间隔
    val gapTime: Int = 0,
    // 冷启动弹出广告时间
    val coldStartPopAdTimeConfig: Int = 0,
    // 签到弹窗点击触发广告
    val signPopWindowClickTriggerAdPower: Int? = null,
    // 翻倍奖励自动领取时间
    val doubleRewardAutoDrawTime: Int? = null,
    // 1 新用户订阅
    val newUserSubscriptionStatus: Int? = null
)
