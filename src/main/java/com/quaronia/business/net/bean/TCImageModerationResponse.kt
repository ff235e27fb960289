package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 腾讯云 图片审核返回
 */
@Keep
class TCImageModerationResponse
