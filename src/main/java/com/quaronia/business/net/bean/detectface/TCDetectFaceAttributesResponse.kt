package com.quaronia.business.net.bean.detectface

import androidx.annotation.Keep

/**
 * 腾讯云 人脸属性分析（DetectFaceAttributes）返回
 */
@Keep
class TCDetectFaceAttributesResponse
