package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 反馈类型列表（系统字典） */
@Keep
class FeedbackRequestList : BaseRequestData()
