/*
 * Serializable, kept data holder of integer business counts for a user. adFocusedUser defaults to
 * false when it is not given.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AdFocusedUserBusinessInfo (
    val detainmentPop: Int, //挽留弹窗
    val detainmentPopNum: Int, //挽留弹窗出现的次数
    val drawNum: Int,
    val freeUseMaterial: Int,
    val totalDrawNum: Int, //总抽奖机会
    val vipLoginPop: Int,
    val adFocusedUser: Boolean = false
) : Serializable
