package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** 保存作品到合集 */
@Keep
class SaveGroupRequest(val templateId: String) : BaseRequestData()
