package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 作品制作完成，更新用户积分
 */
@Keep
class UpdateUserPoint : BaseRequestData()
