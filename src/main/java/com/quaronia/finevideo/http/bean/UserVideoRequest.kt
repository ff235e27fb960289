package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 用户作品列表 */
@Keep
class UserVideoRequest(val pageIndex: Int, val userId: String, val pageSize: Int) : BaseRequestData()
