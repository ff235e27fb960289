/*
 * A JSON-mapped section with a title and image resource names.
 */
package com.teltenex.star.page.tab2.bean

import androidx.annotation.Keep

@Keep
data class DoudoustarTab2Data(val title: String, val imagesId: List<String>)
