package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 抠图 tab 列表
 */
@Keep
class ImageMattingTabRequest : BaseRequestData()
