package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 获取视频播放凭证 */
@Keep
class PlayRequest(val videoId: String, val id: String?, val type: Int) : BaseRequestData()
