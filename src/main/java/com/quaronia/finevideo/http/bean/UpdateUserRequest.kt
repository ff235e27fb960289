package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 修改用户资料
 *
 * @param sex 1 男 2 女 0 未知
 */
@Keep
class UpdateUserRequest(
    val avatarUrl: String?,
    val sex: Int,
    val nickName: String,
    val province: String?,
    val city: String?,
    val district: String?,
    val description: String
) : BaseRequestData()
