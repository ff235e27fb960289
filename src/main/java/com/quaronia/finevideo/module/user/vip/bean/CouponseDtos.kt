/*
 * Describes one coupon: an id, an Int amount, optional text fields, an Int status and a Double
 * limit amount.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

/**
 * Only id, couponMoney, useStatus and useLimitMoney are non-null.
 */
@Keep
public data class CouponseDtos(
    public val id: String,
    public val couponMoney: Int,
    public val couponName: String?,
    public val description: String?,
    public val effectTime: String?,
    public val useCondition: String?,
    public val useStatus: Int,
    public val useLimitMoney: Double
)
