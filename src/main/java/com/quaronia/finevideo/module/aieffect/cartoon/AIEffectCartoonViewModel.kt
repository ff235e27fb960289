/*
 * Fills in the common AI effect view model for the cartoon effect: the base file name, log tag,
 * event page name, a page size of one and a built-in default category item. To make an effect
 * image, requestEffectImage turns the chosen item's classifyUrl into the value sent to
 * VolcNetHelper.requestJPCartoon with the Base64 source image. It then returns the response's
 * image. The companion values hold the default template name and the keys that mapClassifyUrl
 * matches against.
 */
package com.quaronia.finevideo.module.aieffect.cartoon

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder
class AIEffectCartoonViewModel : AIEffectCommonViewModel() {

    companion object {
        val defaultTemplateName: String = StringDecoder.decode("", "")

        val classifyUrlKey0: String = StringDecoder.decode("", "")
        val classifyUrlKey1: String = StringDecoder.decode("", "")
        val classifyUrlKey2: String = StringDecoder.decode("", "")
        val classifyUrlKey3: String = StringDecoder.decode("", "")
        val classifyUrlKey4: String = StringDecoder.decode("", "")
    }

    override fun getFileBaseName(): String = defaultTemplateName

    override val tag: String = StringDecoder.decode("", "")

    override fun getPageSize(): Int = 1

    override fun getEventPage(): String = StringDecoder.decode("", "")


    /**
     * A new item is built on every call, so callers never share one default instance.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            1,
            "",
            "",
            "",
            StringDecoder.decode("", ""),
            "",
            0,
            StringDecoder.decode("", ""),
            0,
            21,
        )
    }

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String? {
        // A classifyUrl that matches none of the five keys maps to an empty string, and that is
        // still passed on to the request.
        val volcClassifyUrl = mapClassifyUrl(targetItem.classifyUrl)
        val response = VolcNetHelper.requestJPCartoon(volcClassifyUrl, originImgBase64)
        // The image field is returned as it is, and the nullable return type lets callers get no
        // image back.
        return response.image
    }


    /**
     * Matches by string equality in the order written, so if two keys hold the same text, the
     * earlier branch always wins. Any other input gives an empty string.
     */
    fun mapClassifyUrl(classifyUrl: String): String {
        return when (classifyUrl) {
            classifyUrlKey0 -> StringDecoder.decode("", "")
            classifyUrlKey1 -> StringDecoder.decode("", "")
            classifyUrlKey2 -> StringDecoder.decode("", "")
            classifyUrlKey3 -> StringDecoder.decode("", "")
            classifyUrlKey4 -> StringDecoder.decode("", "")
            else -> ""
        }
    }
}
