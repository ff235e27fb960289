package com.quaronia.finevideo.http.header

import androidx.annotation.Keep

/**
 * 所有接口请求体的基类
 */
@Keep
open class BaseRequestData
