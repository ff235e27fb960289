/*
 * Runs the image-animation effect on top of the shared AI-effect view model. startConvert launches
 * a network-bound coroutine that sends a cached source image through requestEffectImage. Only
 * while convertScope is still active does it cache the response under the item's classifyUrl, keep
 * the saved copy in resultVideoUrl and post the response to imageUrlLiveData. Loading is switched
 * on at the start and off in finally.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.isScopeActive

class AIEffectImageAnimationViewModel : AIEffectCommonViewModel() {
    companion object{
        val moduleName: String = StringDecoder.decode("", "")
        val requestKey: String = StringDecoder.decode("", "")
    }


    val pageTitle: String = StringDecoder.decode("", "")

    /**
     * Written only by startConvert after a successful, still-active conversion, holding whatever
     * saveBase64Image returned for the response.
     */
    var resultVideoUrl = ""


    override val tag: String
        get() = pageTitle

    override fun getOriginImage(): String = StringDecoder.decode("", "")

    override fun getPageSize(): Int = 5

    public override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            actionType = 5,
            classifyUrl =  "",
            bgUrl = "",
            bgUrlSmall = "",
            name = StringDecoder.decode("", ""),
            redirectJson = "",
            lockType = 0,
            id = StringDecoder.decode("", ""),
            itemType = 0,
            21
        )
    }


    override fun getFileBaseName() = moduleName


    override fun startConvert(
        targetItem: AIEffectClassifyInfoItem
    ): AndroidScope {
        return scopeNetLife {
            setLoading(true)
            val resultUrl = requestEffectImage(
                getCachedImage(StringDecoder.decode("", "")),
                targetItem
            )

            // The conversion scope is gone or no longer active: drop the result
            if(convertScope?.isScopeActive != true){
                AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                return@scopeNetLife
            }
            cacheImage(
                targetItem.classifyUrl,
                resultUrl
            )
            resultVideoUrl = saveBase64Image(StringDecoder.decode("", ""),resultUrl)

            // Observers get the raw response value, not the saved copy kept in resultVideoUrl;
            // postValue delivers it on the main thread whatever thread the coroutine runs on.
            imageUrlLiveData.postValue(resultUrl)
            setCurrentItem(targetItem)
            trackSaveResult(true)
        }.catch {
            onNetworkError(it)
        }.finally {
            setLoading(false)
        }
    }

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        // This local shadows the originImgBase64 parameter, so the image sent is re-read from the
        // cache and the caller's argument is not used.
        val originImgBase64 = getCachedImage(StringDecoder.decode("", ""))
        return VolcNetHelper.requestImageAnimationPhoto(
            originImgBase64, 1
        ).video
    }

    /**
     * True only when the value cached under requestKey equals result exactly.
     */
    fun isMatchingResult(result: String): Boolean {
       return getCachedImage(requestKey) == result
    }


}
