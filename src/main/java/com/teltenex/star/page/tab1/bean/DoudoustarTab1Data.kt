/*
 * Holds one tab-one entry as parsed from JSON: a name, text content and mipmap image names.
 */
package com.teltenex.star.page.tab1.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DoudoustarTab1Data(
    val starName: String,
    val content: String,
    val coverIdStr: String,
    val otherImageIdStr: MutableList<String>
): Serializable
