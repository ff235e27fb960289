/*
 * Adds one read-only type field to the BaseRequestData it extends, defaulting to a decoded string.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData
import unnamed.StringDecoder as StringResources
@Keep
class ImageMattingTopRequest(val type: String = StringResources.decode("", "")) : BaseRequestData()
