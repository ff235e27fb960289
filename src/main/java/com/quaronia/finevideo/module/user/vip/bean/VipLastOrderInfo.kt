/*
 * Records one order's price, its types and optional template details, and implements Serializable
 * so it can be passed as serialized data.
 */
package com.quaronia.finevideo.module.user.vip.bean

import java.io.Serializable

public data class VipLastOrderInfo(
    public val price: Double,
    public val orderType: String,
    public val templateType: String?,
    public val templateCategory: String?,
    public val templateName: String?,
    public val template: String?,
    public val templateId: String?,
    public val lockType: Int?,
    public val paidType: String
) : Serializable
