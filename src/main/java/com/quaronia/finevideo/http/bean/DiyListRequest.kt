package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 表情模板列表
 */
@Keep
class DiyListRequest : BaseRequestData()
