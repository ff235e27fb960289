/*
 * Pairs template and classify ids; @Keep stops shrinking from stripping or renaming them.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class AIEffectHairStyleExtraInfo(
    val templateId: String? = null,

    val classifyId: String? = null
) {
    /**
     * 提供自定义的 toString 方法
     *
     */
    override fun toString(): String {
        // Null ids appear as the text "null".
        return StringDecoder.decode("", "") + templateId +
                StringDecoder.decode("", "") + classifyId + ")"
    }
}
