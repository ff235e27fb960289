/*
 * Kept data holder for A/B values; eid0000465 is nullable and defaults to 0.
 */
package com.quaronia.finevideo.module.splash.bean

import androidx.annotation.Keep

@Keep
data class ABValueResponse(
    val newUserUseMaterialAbValue: Int,
    val eid0000465: Int? = 0,
)
