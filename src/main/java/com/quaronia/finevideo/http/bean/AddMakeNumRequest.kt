package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 模板制作次数 +1
 *
 * @param useFreeUseMaterialTime 是否消耗一次免费使用素材次数
 */
@Keep
class AddMakeNumRequest(val templateId: String, val useFreeUseMaterialTime: Boolean = false) : BaseRequestData()
