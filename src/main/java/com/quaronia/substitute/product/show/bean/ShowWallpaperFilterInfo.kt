package com.quaronia.substitute.product.show.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 本地壁纸使用的滤镜
 */
@Keep
class ShowWallpaperFilterInfo : Serializable
