package com.quaronia.finevideo.module.newuser.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 *
 * 新用户领现金
 *
 */
@Keep
data class NewUserCashActivityConfig(
    // 脚手架 首页 领红包
    val indexCashStatus: Int,
    // 素材库 领红包
    val materialCashStatus: Int,
    // 已完成任务领取金额
    val taskCash: Double,
    // 任务目标数
    val taskTargetNum: Int,
    // 【详情数据】用户当前现金
    val userCashMoney: Double,
    // 【详情数据】用户已完成任务数
    val userCompleteTaskNum: Int,
    // 【详情数据】用户完成状态
    val userStatus: Int,

    // 脚手架 桌面卸载工具按钮跳转
    val userDesktopUnloadToolCashStatus: Int,

    // 脚手架 悬浮球按钮跳转
    val userLevitatedSphereCashStatus: Int,

    // 脚手架 固定推送logo按钮跳转
    val userFixedPushCashStatus: Int,

    // 脚手架 桌面推送弹窗关闭按钮跳转
    val userDesktopPushPopWindowCashStatus: Int,

    // 脚手架 消息推送点击按钮跳转
    val userMsgPushCashStatus: Int
) : Serializable
