/*
 * Runs the style-transfer variant of the shared AI effect screen: the overrides supply the default
 * item, original image key, page size and file base name, while startConvert does the real work.
 * startConvert runs on the IO dispatcher. It reads the cached original image, maps the item's
 * classifyUrl through resolveClassifyUrl and calls BDNetHelper.requestStyleTrans. A returned image
 * is cached, posted to imageUrlLiveData and made the current item; otherwise the response's error
 * fields are shown as a message. Loading is switched on at the start and cleared in finally.
 */
package com.quaronia.finevideo.module.aieffect.styletrans

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.BDNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.AppLogger
import unnamed.StringDecoder

/**
 * 风格迁移
 */
class AIEffectStyleTransViewModel : AIEffectCommonViewModel() {

    override val tag: String = StringDecoder.decode("", "")

    /**
     * Arguments are positional, so each value's meaning follows the order of
     * AIEffectClassifyInfoItem's constructor.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            9,
            "",
            "",
            "",
            StringDecoder.decode("", ""),
            "",
            0,
            StringDecoder.decode("", ""),
            0,
            21
        )
    }

    override fun getOriginImage(): String = StringDecoder.decode("", "")

    /**
     * Nine items per page, the same count as the classifyUrl0 to classifyUrl8 constants matched in
     * resolveClassifyUrl.
     */
    override fun getPageSize(): Int = 9

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return ""
    }

    /**
     * Reuses the companion's defaultClassifyUrl as the base name.
     */
    override fun getFileBaseName(): String = defaultClassifyUrl

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope =
        scopeNetLife(Dispatchers.IO) {
            AppLogger.info(tag, StringDecoder.decode("", ""))
            lastRequestTime = System.currentTimeMillis()
            setLoading(true)
            val originImgBase64 = getCachedImage(StringDecoder.decode("", ""))
            val response = BDNetHelper.requestStyleTrans(
                originImgBase64,
                resolveClassifyUrl(targetItem.classifyUrl)
            )
            // The request may finish after this conversion was replaced or cancelled; the result
            // is then dropped so a stale image is never posted. "!= true" also treats a null
            // convertScope as inactive.
            if (convertScope?.isActive != true) {
                AppLogger.warn(tag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }
            val imgBase64 = response.image
            if (imgBase64 != null) {
                AppLogger.info(tag, StringDecoder.decode("", "") + targetItem.name)
                // The cache key is the raw classifyUrl, not the resolved value, so lookups by item
                // hit the same entry.
                cacheImage(targetItem.classifyUrl, imgBase64)
                imageUrlLiveData.postValue(imgBase64)
                setCurrentItem(targetItem)
                trackSaveResult(true)
            } else {
                // Null error_code, error_msg or log_id each become an empty piece, so the message
                // is still built.
                showMessage(
                    StringDecoder.decode("", "") +
                            (response.error_code ?: "") +
                            StringDecoder.decode("", "") +
                            (response.error_msg ?: "") +
                            StringDecoder.decode("", "") +
                            (response.log_id ?: "")
                )
            }
        }.catch { throwable ->
            onRequestError(throwable)
        }.finally {
            // Runs after success, the stale-result return and caught errors alike, so loading is
            // cleared on every path.
            setLoading(false)
        }

    /**
     * Branches are tried in order, so if two constants were equal the first match wins; any
     * unlisted value takes the else result.
     */
    private fun resolveClassifyUrl(classifyUrl: String): String {
        return when (classifyUrl) {
            classifyUrl0 -> StringDecoder.decode("", "")
            classifyUrl1 -> StringDecoder.decode("", "")
            classifyUrl2 -> StringDecoder.decode("", "")
            classifyUrl3 -> StringDecoder.decode("", "")
            classifyUrl4 -> StringDecoder.decode("", "")
            classifyUrl5 -> StringDecoder.decode("", "")
            classifyUrl6 -> StringDecoder.decode("", "")
            classifyUrl7 -> StringDecoder.decode("", "")
            classifyUrl8 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    companion object {
        @JvmField
        val defaultClassifyUrl = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl0 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl1 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl2 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl3 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl4 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl5 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl6 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl7 = StringDecoder.decode("", "")
        @JvmField
        val classifyUrl8 = StringDecoder.decode("", "")
    }

}
