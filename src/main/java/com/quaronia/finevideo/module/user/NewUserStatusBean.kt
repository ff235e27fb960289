/*
 * Kept data holder carrying a single integer user status.
 */
package com.quaronia.finevideo.module.user

import androidx.annotation.Keep

@Keep
data class NewUserStatusBean(
    val userStatus: Int,
)
