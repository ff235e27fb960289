/*
 * Kept data holder with four integer reward and count fields.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.annotation.Keep

@Keep
data class AdFocusedUserDrawReward(
    val awardNum: Int,
    val havaDouble: Int,
    val remainNum: Int,
    val vipDay: Int
)
