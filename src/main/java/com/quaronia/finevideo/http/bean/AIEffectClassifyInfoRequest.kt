package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * AI 特效分类列表
 *
 * @param actionType 特效类型
 * @param classifyId 模板分类 id
 */
@Keep
class AIEffectClassifyInfoRequest(
    val isPaging: Int = 0,
    val type: Int = 0,
    val actionType: Int = 0,
    val classifyId: String = ""
) : BaseRequestData()
