package com.quaronia.finevideo.module.newuser.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 领取现金奖励
 *
 * @param type [NewUserCashRewardType.type]
 */
@Keep
class NewUserCashRewardTypeRequest(val type: Int) : BaseRequestData()
