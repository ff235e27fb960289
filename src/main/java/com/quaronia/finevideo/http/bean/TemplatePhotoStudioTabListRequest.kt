package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 照相馆 tab 列表 */
@Keep
class TemplatePhotoStudioTabListRequest : BaseRequestData()
