package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 上报作品制作完成 */
@Keep
class CompletedNotifyRequest(val templateId: String, val workType: Int) : BaseRequestData()
