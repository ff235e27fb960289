package com.quaronia.business.net.bean.videofacedriven

import androidx.annotation.Keep

/**
 * 腾讯云 视频表情驱动取消任务（CancelVideoJob）返回
 */
@Keep
class TCCancelVideoJobResponse
