/*
 * Runs one conversion of a cached source image through a remote service and feeds the result into
 * the shared view model state. startConvert opens an IO network scope and sets loading on. It then
 * builds a request from the cached image and a code chosen from the target item's classifyUrl, and
 * sends it. A reply that arrives after the convert scope stops is dropped. A result image is
 * cached under the item's classifyUrl, posted to imageUrlLiveData and made the current item. A
 * service error goes to onVisualError, and a thrown error goes to onRequestError. Loading is
 * cleared in every case.
 */
package com.quaronia.finevideo.module.aieffect.gender

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.AppLogger
import unnamed.StringDecoder

/**
 * 换性别VM
 */
class AIEffectSwapGenderViewModel : AIEffectCommonViewModel() {

    val logTag = StringDecoder.decode("", "")

    override val tag: String get() = logTag

    val modelName: String get() = Companion.modelName

    override fun getPageSize(): Int = 6

    override suspend fun requestEffectImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String? {
        return ""
    }

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            6,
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
    override fun getOriginImage(): String {
        return  StringDecoder.decode("", "")
    }

    override fun startConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            AppLogger.logInfo(tag, StringDecoder.decode("", ""))
            lastRequestTime = System.currentTimeMillis()
            setLoading(true)
            val originImage = getCachedImage(StringDecoder.decode("", ""))
            val modelName = StringDecoder.decode("", "")
            val visualRequest = TCNetHelper.buildSwapGenderRequest(originImage, getGenderCode(targetItem.classifyUrl))
            val visualResponse = TCNetHelper.requestFTService(
                action = modelName,
                requestBodyJson = visualRequest,
            ).response
            //如果已经退出了页面 就不再处理
            if (convertScope?.isActive != true) {
                AppLogger.logWarning(tag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }

            val imageUrl = visualResponse.resultImage
            val onError = visualResponse.error
            // A result image takes priority over an error. If both are null, nothing is posted,
            // and only setLoading(false) in the finally block runs.
            if (imageUrl != null) {
                //请求成功。将当前停留改为true
                AppLogger.logInfo(tag, StringDecoder.decode("", "") + targetItem.name)
                cacheImage(
                    type = targetItem.classifyUrl,
                    base64 = imageUrl
                )
                imageUrlLiveData.postValue(imageUrl)
                setCurrentItem(targetItem)
                trackSaveResult(true)
            } else if (onError != null) {
                onVisualError(onError)
            }
        }.catch { error ->
            onRequestError(error)
        }.finally {
            setLoading(false)
        }
    }

    /**
     * Maps classifyUrl to a service code. genderTagB gives 0, genderTagA gives 1, and any other
     * value falls back to 0, so an unknown item is sent with the same code as genderTagB.
     */
    private fun getGenderCode(classifyUrl : String) : Int{
        return  if(classifyUrl == genderTagB){
            0
        }else{
            if(classifyUrl == genderTagA){
                1
            }else{
                0
            }
        }
    }

    companion object {
        private val modelName = StringDecoder.decode("", "")

        private val genderTagA = StringDecoder.decode("", "")

        private val genderTagB = StringDecoder.decode("", "")


    }
}
