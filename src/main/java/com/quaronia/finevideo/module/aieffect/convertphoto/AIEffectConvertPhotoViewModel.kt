/*
 * Supplies the convert-photo settings to AIEffectCommonViewModel. The tag, event page, origin
 * image and file base name come from StringDecoder, and the page size is 4. requestEffectImage
 * sends the base64 source image to VolcNetHelper.requestConvertPhoto and returns the reply's image
 * field, which may be null.
 */
package com.quaronia.finevideo.module.aieffect.convertphoto

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import unnamed.StringDecoder

/**
 * 智能转换类型的业务逻辑
 *
 */
class AIEffectConvertPhotoViewModel : AIEffectCommonViewModel() {
    private val defaultPrompt = StringDecoder.decode("", "")

    override val tag: String
        get() = defaultPrompt

    companion object {
        /**
         * Kept in the companion so it can be read without an instance; getFileBaseName returns it.
         */
        val typeKey = StringDecoder.decode("", "")
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("", "")
    }

    override fun getOriginImage(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageSize(): Int {
        return 4
    }

    override suspend fun requestEffectImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String? {
        // targetItem is not used, so every item gets the same request.
        return VolcNetHelper.requestConvertPhoto(originImgBase64).image
    }

    override fun getFileBaseName(): String {
        return typeKey
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
       // The first argument, 4, is the same number getPageSize returns.
       return AIEffectClassifyInfoItem(4, "", "", "", StringDecoder.decode("", ""), "", 0, StringDecoder.decode("", ""), 0, 21)
    }
}
