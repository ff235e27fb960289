package com.quaronia.business.net.sign

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 火山引擎 视觉接口签名相关
 */
object VolcSignHelper {

    /**
     * X-Date 头的时间格式：UTC，如 20240102T030405Z
     */
    fun formatXDate(date: Date): String =
        SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

    /**
     * 表单请求体在接口自身参数之后附带的公共参数（目前没有）
     */
    fun commonBodyParams(): List<Pair<String, String>> = emptyList()
}
