/*
 * Adapts the shared AI effect view model to all-age generation. startConvert reads a cached source
 * image and sends it, with a category index from mapClassifyIndex, to a remote service on the IO
 * dispatcher. It then caches and posts the returned image and marks the item as current. A
 * response that arrives after convertScope is gone is dropped.
 */
package com.quaronia.finevideo.module.aieffect.allagegeneration

import kotlinx.coroutines.isActive
import androidx.lifecycle.scopeNetLife

import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.isScopeActive
import kotlinx.coroutines.Dispatchers

/**
 * AI特效 万龄写真viewModel
 */
internal class AIEffectAllAgeGenerationViewModel : AIEffectCommonViewModel() {
    override val tag: String = StringDecoder.decode("", "")
    /**
     * The default category URL also serves as the file base name.
     */
    override fun getFileBaseName(): String = defaultClassifyUrl
    override fun getOriginImage(): String = StringDecoder.decode("", "")
    override fun getPageSize(): Int = 3

    /**
     * 默认分类
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            3,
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

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return ""
    }

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            AppLogger.info(tag, StringDecoder.decode("", ""))
            // The timestamp and loading flag are set before the network call. The finally block
            // clears the flag on success, on early return or after an error.
            lastRequestTime = System.currentTimeMillis()
            setLoading(true)
            val defaultImageUrl = getCachedImage(StringDecoder.decode("", ""))
            val response = TCNetHelper.requestFTService(
                StringDecoder.decode("", ""),
                requestBodyJson = TCNetHelper.buildChangeAgeRequest(
                    defaultImageUrl,
                    mapClassifyIndex(targetItem.classifyUrl)
                ),
            ).response
            // convertScope comes from the base class. If it is null or no longer active when the
            // response arrives, the result is discarded and nothing is cached or posted.
            val scope = convertScope
            if (scope == null || !scope.isActive) {
                AppLogger.warn(tag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }
            val resultImage = response.resultImage
            val error = response.error
            // A result image takes precedence over an error. When both are null nothing is
            // reported, and onVisualError runs only for a non-null error.
            if (resultImage != null) {
                AppLogger.info(tag, StringDecoder.decode("", "") + targetItem.name)
                // The result is cached under the category URL before it is posted, so the cache is
                // filled before observers see the new image.
                cacheImage(targetItem.classifyUrl, resultImage)
                imageUrlLiveData.postValue(resultImage)
                setCurrentItem(targetItem)
                trackSaveResult(true)
            } else {
                if (error != null) {
                    onVisualError(error)
                }
            }
        }.catch {
            onRequestError(it)
        }.finally {
            setLoading(false)
        }
    }

    /**
     *   映射分类索引
     */
    private fun mapClassifyIndex(classifyUrl: String): Int = when (classifyUrl) {
        // Branches compare by equality in order. An unrecognized URL falls through to 80, the same
        // as extraClassifyUrl.
        childClassifyUrl -> 8
        youthClassifyUrl -> 20
        adultClassifyUrl -> 35
        elderClassifyUrl -> 65
        extraClassifyUrl -> 80
        else -> 80
    }

    companion object {
        /**
         * AI写真分类URL
         */
        @JvmField
        val defaultClassifyUrl: String = StringDecoder.decode("", "")
        @JvmField
        val childClassifyUrl: String = StringDecoder.decode("", "")
        @JvmField
        val youthClassifyUrl: String = StringDecoder.decode("", "")
        @JvmField
        val adultClassifyUrl: String = StringDecoder.decode("", "")
        @JvmField
        val elderClassifyUrl: String = StringDecoder.decode("", "")
        @JvmField
        val extraClassifyUrl: String = StringDecoder.decode("", "")
    }
}
