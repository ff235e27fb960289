/*
 * Pairs a nullable list of CouponseDtos with an Int flag named hasCoupon.
 */
package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

@Keep
public data class OwnedCouponsBean(
    public val couponseListDtos: List<CouponseDtos>?,
    public val hasCoupon: Int
)
