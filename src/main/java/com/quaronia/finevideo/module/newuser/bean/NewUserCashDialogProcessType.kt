package com.quaronia.finevideo.module.newuser.bean

/**
 * 首页现金弹窗流程
 */
enum class NewUserCashDialogProcessType {
    // 活动未开启，启动时展示广告
    AD_AT_START,

    // 不展示弹窗
    CANT_SHOW
}
