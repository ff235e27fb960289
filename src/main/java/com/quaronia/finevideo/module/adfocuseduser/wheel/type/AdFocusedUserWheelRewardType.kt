package com.quaronia.finevideo.module.adfocuseduser.wheel.type

/**
 * @Description: 大转盘-奖品类型，type 为服务端下发的奖品类型
 */
enum class AdFocusedUserWheelRewardType(val type: Int) {
    // 周卡会员
    WEEK_VIP(1),

    // 永久会员
    FULL_LIFE_VIP(2),

    // 1 次免费制作
    SINGLE_TIME_CARD(3),

    // 2 次免费制作
    TWICE_TIMES_CARD(4),

    // 3 次免费制作
    THREE_TIMES_CARD(5),

    // 宝箱
    GIFT_BOX(6)
}
