package com.quaronia.substitute.product.show.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 壁纸及其作者
 */
@Keep
data class ShowWallpaperItemInfo(
    val wallpaper_img: String? = null,
    val designer: String? = null,
    val designer_head: String? = null
) : Serializable
