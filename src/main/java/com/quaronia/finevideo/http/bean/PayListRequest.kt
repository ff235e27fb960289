package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** VIP 套餐列表 */
@Keep
class PayListRequest(val isWechatInstalled: Int, val type: Int) : BaseRequestData()
