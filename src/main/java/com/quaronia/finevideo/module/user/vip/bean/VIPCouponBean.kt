/*
 * Holds a coupon award record in which only awardStatus is required.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

/**
 * couponMoney is a nullable Double here, while CouponseDtos uses a non-null Int.
 */
@Keep
public data class VIPCouponBean(
    public val awardStatus: Int,
    public val couponMoney: Double?,
    public val effectTime: Int?,
    public val useCondition: String?
)
