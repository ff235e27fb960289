package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 收藏 / 取消收藏
 *
 * @param type 1 收藏 0 取消
 */
@Keep
class CollectRequest(val id: String, val type: Int) : BaseRequestData()
