package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 上报任务完成 */
@Keep
class FinishedTaskRequest(val taskId: String) : BaseRequestData()
