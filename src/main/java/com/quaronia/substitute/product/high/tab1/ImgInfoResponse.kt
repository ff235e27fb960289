package com.quaronia.substitute.product.high.tab1

import androidx.annotation.Keep

/** One picture of a category: the background that a cut-out is set on. */
@Keep
data class ImgInfoResponse(val id: Int = 0, val background_resource_url: String? = null)
