package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 图片模板详情 */
@Keep
class ImageDetailRequest(val id: String, val type: Int) : BaseRequestData()
