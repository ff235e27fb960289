/*
 * Holds the free-material count returned by an unlock request.
 */
package com.quaronia.finevideo.module.user.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public data class UnLockByWatchAdDirectlyResponse(
    public val userFreeMaterialNum: Int
)
