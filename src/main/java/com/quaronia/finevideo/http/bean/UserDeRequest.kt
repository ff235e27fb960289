package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 用户详情 */
@Keep
class UserDeRequest(val userId: String?) : BaseRequestData()
