/*
 * Carries the new-user cash reward amount as nullable text.
 */
package com.quaronia.finevideo.module.newuser.bean

import androidx.annotation.Keep

/**
 * Keep exempts this class from removal by code shrinking.
 */
@Keep
data class NewUserCashRewardResponse(
    val money: String?
)
