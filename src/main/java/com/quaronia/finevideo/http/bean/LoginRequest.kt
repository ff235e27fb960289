package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 登录
 *
 * @param loginType 0 游客 2 手机号验证码
 */
@Keep
class LoginRequest(val loginType: Int, val code: String? = null, val phone: String? = null) : BaseRequestData()
