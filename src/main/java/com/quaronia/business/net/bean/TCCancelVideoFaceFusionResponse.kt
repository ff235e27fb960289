package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 腾讯云 视频人脸融合取消任务返回
 */
@Keep
class TCCancelVideoFaceFusionResponse
