package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 获取作品下载地址 */
@Keep
class VideoDownLoadRequest(val id: String, val watermark: Boolean, val hd: Boolean) : BaseRequestData()
