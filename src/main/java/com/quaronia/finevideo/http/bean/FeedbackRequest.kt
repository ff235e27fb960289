package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 提交意见反馈 */
@Keep
class FeedbackRequest(
    val type: String,
    val content: String,
    val images: Array<String>,
    val contact: String
) : BaseRequestData()
