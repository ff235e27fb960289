/*
 * Wraps one integer field, userIdea, in a kept data class.
 */
package com.quaronia.finevideo.module.user.idea.bean

import androidx.annotation.Keep

@Keep
public data class UserIdeaBean(
    public val userIdea: Int
)
