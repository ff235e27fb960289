/*
 * Request body that adds a type field, defaulting to a decoded constant, to BaseRequestData.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData
import unnamed.StringDecoder

@Keep
class ImageMattingCenterRequest (val type:String = StringDecoder.decode("", ""))  : BaseRequestData()
