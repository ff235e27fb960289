package com.quaronia.finevideo.module.aieffect.cartoon

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder as lg4
class AIEffectCartoonViewModel : AIEffectCommonViewModel() {

    companion object {
        val defaultTemplateName: String = lg4.dBQ6s("", "")

        val classifyUrlKey0: String = lg4.dBQ6s("", "")
        val classifyUrlKey1: String = lg4.dBQ6s("", "")
        val classifyUrlKey2: String = lg4.dBQ6s("", "")
        val classifyUrlKey3: String = lg4.dBQ6s("", "")
        val classifyUrlKey4: String = lg4.dBQ6s("", "")
    }

    override fun getFileBaseName(): String = defaultTemplateName

    override val tag: String = lg4.dBQ6s("", "")

    override fun getPageSize(): Int = 1

    override fun getEventPage(): String = lg4.dBQ6s("", "")


    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            1,
            "",
            "",
            "",
            lg4.dBQ6s("", ""),
            "",
            0,
            lg4.dBQ6s("", ""),
            0,
            21,
        )
    }

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String? {
        val volcClassifyUrl = mapClassifyUrl(targetItem.classifyUrl)
        val response = VolcNetHelper.requestJPCartoon(volcClassifyUrl, originImgBase64)
        return response.image
    }


    fun mapClassifyUrl(classifyUrl: String): String {
        return when (classifyUrl) {
            classifyUrlKey0 -> lg4.dBQ6s("", "")
            classifyUrlKey1 -> lg4.dBQ6s("", "")
            classifyUrlKey2 -> lg4.dBQ6s("", "")
            classifyUrlKey3 -> lg4.dBQ6s("", "")
            classifyUrlKey4 -> lg4.dBQ6s("", "")
            else -> ""
        }
    }
}
