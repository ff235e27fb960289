package com.quaronia.finevideo.module.main.template.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 模板 tab（banner 与玩法入口）
 */
@Keep
class TemplateTabRequest : BaseRequestData()
