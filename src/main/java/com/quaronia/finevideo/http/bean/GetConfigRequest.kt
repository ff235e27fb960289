package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 按 key 获取系统配置 */
@Keep
class GetConfigRequest(val key: String) : BaseRequestData()
