package com.quaronia.finevideo.module.adfocuseduser.wheel.type

/**
 * @Description: 大转盘-等待展示的广告
 */
enum class AdFocusedUserWheelPendingShowAd {
    // 无
    NONE,

    // 抽奖
    WHEEL,

    // 奖励翻倍
    DOUBLE,

    // 宝箱
    GIFT
}
