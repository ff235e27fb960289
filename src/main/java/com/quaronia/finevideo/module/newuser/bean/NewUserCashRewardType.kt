package com.quaronia.finevideo.module.newuser.bean

/**
 * 现金奖励来源，type 为领取奖励时上报给服务端的类型
 */
enum class NewUserCashRewardType(val type: Int) {
    // 新用户领现金
    NEW_USER(1),

    // 模板制作完成
    TEMPLATE_MAKE(2),

    // 桌面卸载工具：领红包提现
    RECEIVE_REDPACKET_WITHDRAW(3),

    // 桌面卸载工具：百元现金
    HUNDRED_CASH(4),

    // 壁纸悬浮球
    WALLPAPER_FLOAT_BALL(5),

    // 桌面推送弹窗
    PUSH_DIALOG(6),

    // 固定推送通知
    PINNED_NOTIFICATION(7),

    // 消息推送通知
    MSG_PUSH_NOTIFICATION(8)
}
