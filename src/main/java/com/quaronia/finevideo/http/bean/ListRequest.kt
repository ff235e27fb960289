package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 列表（分页）
 */
@Keep
class ListRequest : BaseRequestData()
