/*
 * Builds, signs and sends image-effect requests to visual.volcengineapi.com, and turns failures
 * into AIEffectErrorInfo. Each public request function switches to Dispatchers.IO and runs a block
 * from a private factory. That block takes one Date and fetches a temporary key. It then asks a
 * build function for the query pairs, signed headers and body, and signs them with VolcSignHelper.
 * Finally it hands the headers and body to send, which posts through Net and maps the reply's data
 * field to the response class. handleException and parseResponse are not on this path; they map a
 * caught Throwable to a toast and a detail message.
 */
package com.quaronia.business.net

import com.blankj.utilcode.util.EncodeUtils
import com.drake.net.exception.HttpResponseException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaronia.business.bean.VolcEngineSingleResponse
import com.quaronia.business.bean.VolcJPCartoonResponse
import com.quaronia.business.net.bean.VolcEngineAllAgeGenerationResponse
import com.quaronia.business.net.bean.VolcImageAnimationResponse
import com.quaronia.business.net.bean.VolcTempKeyBean
import com.quaronia.business.net.sign.SignRequestInfo
import com.quaronia.business.net.sign.VolcSignHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import com.drake.net.Net
import com.drake.net.request.BodyRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiUrls
import unnamed.AIEffectErrorInfo
import kotlinx.coroutines.Dispatchers
import java.util.Date

/**
 * Holds no mutable state besides the constant host, so concurrent calls share nothing. Each
 * request builds its own SignRequestInfo, fetches its own key and creates its own Gson.
 */
object VolcNetHelper {

    /**
     * The body is image_base64 followed by the common body params. Each name and value is
     * URL-encoded as UTF-8, then the pairs are joined with '&', so a value x+y becomes x%2By.
     */
    private fun buildConvertPhotoSignRequestInfo(
        action: String,
        version: String,
        date: Date,
        imgBase64: String
    ): SignRequestInfo {
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to action)
                add("Version" to version)
            }
            // These values must match what is actually sent. formRequest sends the form
            // content-type as the body's media type, X-Date from the same Date, and VOLC_HOST as
            // host; a difference would make the signature disagree with the request.
            it.signedHeadersList.apply {
                add("content-type" to "application/x-www-form-urlencoded; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            it.requestBodyStr = listOf(
                "image_base64" to imgBase64
            ).plus(
                VolcSignHelper.commonBodyParams()
            ).joinToString("&") { pair ->
                "${EncodeUtils.urlEncode(pair.first, "UTF-8")}=${
                    EncodeUtils.urlEncode(
                        pair.second,
                        "UTF-8"
                    )
                }"
            }
        }
    }

    /**
     * 图片美化
     */
    private fun buildFacePrettySignRequestInfo(
        action: String,
        date: Date,
        imgBase64: String
    ): SignRequestInfo {
        // Same shape as the ConvertPhoto builder, but the Version is fixed here instead of passed
        // in.
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to action)
                add("Version" to "2020-08-26")
            }
            it.signedHeadersList.apply {
                add("content-type" to "application/x-www-form-urlencoded; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            it.requestBodyStr = listOf(
                "image_base64" to imgBase64
            ).plus(
                VolcSignHelper.commonBodyParams()
            ).joinToString("&") { pair ->
                "${EncodeUtils.urlEncode(pair.first, "UTF-8")}=${EncodeUtils.urlEncode(pair.second, "UTF-8")}"
            }
        }
    }

    private fun buildImageAnimationSignRequestInfo(
        action: String,
        date: Date,
        imgBase64: String,
        type: Int
    ): SignRequestInfo {
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to action)
                add("Version" to "2020-08-26")
            }
            it.signedHeadersList.apply {
                add("content-type" to "application/x-www-form-urlencoded; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            // The list mixes String and Int values. Only Strings are URL-encoded; the Int goes
            // through string templating unchanged, so type 2 becomes type=2.
            it.requestBodyStr = listOf(
                "image_base64" to imgBase64,
                "type" to type
            ).plus(
                VolcSignHelper.commonBodyParams()
            ).joinToString("&") { pair ->
                "${EncodeUtils.urlEncode(pair.first, "UTF-8")}=${
                    if (pair.second is String) {
                        EncodeUtils.urlEncode(pair.second as String, "UTF-8")
                    } else {
                        pair.second
                    }
                }"
            }
        }
    }

    private fun buildHairStyleSignRequestInfo(
        action: String,
        date: Date,
        imgBase64: String,
        type: Int
    ): SignRequestInfo {
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to action)
                add("Version" to "2020-08-26")
            }
            it.signedHeadersList.apply {
                add("content-type" to "application/x-www-form-urlencoded; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            // As in the ImageAnimation builder, the Int hair_type is written as plain digits, e.g.
            // hair_type=5, and only the String values are encoded.
            it.requestBodyStr = listOf(
                "image_base64" to imgBase64,
                "hair_type" to type
            ).plus(
                VolcSignHelper.commonBodyParams()
            ).joinToString("&") { pair ->
                "${EncodeUtils.urlEncode(pair.first, "UTF-8")}=${
                    if (pair.second is String) {
                        EncodeUtils.urlEncode(pair.second as String, "UTF-8")
                    } else {
                        pair.second
                    }
                }"
            }
        }
    }

    /**
     * This is the only builder that signs application/json as content-type, because its body is
     * JSON. It is paired with AllAgeGenerationPostBlock rather than formRequest, whose form media
     * type would not match.
     */
    private fun buildAllAgeGenerationSignRequestInfo(
        date: Date,
        binaryDataBase64: String,
        targetAge: Int
    ): SignRequestInfo {
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to "AllAgeGeneration")
                add("Version" to "2022-08-31")
            }
            it.signedHeadersList.apply {
                add("content-type" to "application/json; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            val jsonObj = JsonObject()
            val jsonArray = JsonArray()
            // The image goes into a one-element array. The result looks like
            // {"binary_data_base64":["..."],"req_key":"all_age_generation","target_age":60}.
            jsonArray.add(binaryDataBase64)
            jsonObj.add("binary_data_base64", jsonArray)
            jsonObj.addProperty("req_key", "all_age_generation")
            jsonObj.addProperty("target_age", targetAge)
            it.requestBodyStr = jsonObj.toString()
        }
    }

    private fun buildJPCartoonSignRequestInfo(
        date: Date,
        cartoonType: String,
        imgBase64: String
    ): SignRequestInfo {
        return SignRequestInfo().also {
            it.queryList.apply {
                add("Action" to "JPCartoon")
                add("Version" to "2020-08-26")
            }
            it.signedHeadersList.apply {
                add("content-type" to "application/x-www-form-urlencoded; charset=utf-8")
                add("x-date" to VolcSignHelper.formatXDate(date))
                add("host" to "visual.volcengineapi.com")
            }
            // Both values are Strings, so cartoon_type and image_base64 are both URL-encoded,
            // ahead of the common params.
            it.requestBodyStr = listOf(
                "cartoon_type" to cartoonType,
                "image_base64" to imgBase64
            ).plus(
                VolcSignHelper.commonBodyParams()
            ).joinToString("&") { pair ->
                "${EncodeUtils.urlEncode(pair.first, "UTF-8")}=${
                    EncodeUtils.urlEncode(
                        pair.second,
                        "UTF-8"
                    )
                }"
            }
        }
    }

    /**
     * 获取基础网络请求错误信息
     */
    fun handleException(exception: Throwable, defaultToast: String): AIEffectErrorInfo {
        // Only an HttpResponseException carries a response to inspect. Any other Throwable yields
        // defaultToast with exception.toString() as the detail.
        return if (exception is HttpResponseException) {
            val response = exception.response
            val responseBody = response.body
            val responseCode = response.code
            // A 504 always gets the fixed network toast, whatever the body holds.
            if (responseCode == 504) {
                AIEffectErrorInfo(
                    "网络连接有问题，请检查后重试~",
                    "code = $responseCode, msg = ${exception.message}"
                )
            } else {
                if (responseBody != null) {
                    // string() consumes the response body, so it is read once and passed on as
                    // text.
                    parseResponse(responseBody.string(), defaultToast)
                } else {
                    AIEffectErrorInfo(
                        defaultToast,
                        "code = $responseCode, msg = ${response.message}"
                    )
                }
            }
        } else {
            AIEffectErrorInfo(
                defaultToast, exception.toString()
            )
        }
    }

    private fun parseResponse(bodyStr: String, defaultToast: String): AIEffectErrorInfo {
        // toast is declared outside the try. If a known code has already swapped in its toast and
        // reading message then fails, the catch still returns that code's toast.
        var toast = defaultToast
        return try {
            // A reply that is not a JSON object fails the cast, and a missing code makes asInt
            // throw. Both land in the catch, which pairs toast with e.toString().
            val jsonObj = JsonParser.parseString(bodyStr) as JsonObject
            val code = jsonObj["code"].asInt
            // Three listed codes replace the toast and keep the raw message as msg. Any other code
            // keeps defaultToast: code 50000 with message x gives msg "code = 50000, msg = x".
            val msg = when (code) {
                60208 -> {
                    toast = "上传图片包含敏感信息, 试试其他照片吧~"
                    jsonObj["message"].asString
                }
                62600 -> {
                    toast = "检测到人脸数量大于3个, 试试其他照片吧~"
                    jsonObj["message"].asString
                }
                60102 -> {
                    toast = "无法检测到人脸，试试其他照片吧~"
                    jsonObj["message"].asString
                }
                else -> {
                    "code = ${code}, msg = ${jsonObj["message"].asString}"
                }
            }
            AIEffectErrorInfo(
                toast,
                msg
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AIEffectErrorInfo(
                toast, e.toString()
            )
        }
    }

    /**
     * 图片美化
     */
    suspend fun requestFacePretty(
        imgBase64: String
    ): VolcEngineSingleResponse = withContext(
        Dispatchers.IO,
        facePrettyRequest(imgBase64)
    )

    /**
     * Calling imageAnimationRequest here only builds the lambda. The key fetch and the network
     * call run when withContext invokes it on the IO dispatcher.
     */
    suspend fun requestImageAnimationPhoto(
        imgBase64: String,
        type: Int
    ): VolcImageAnimationResponse = withContext(
        Dispatchers.IO,
        imageAnimationRequest(imgBase64, type)
    )

    /**
     * 获取临时Key
     */
    private suspend fun requestBusinessKey(): VolcTempKeyBean = withContext(
        Dispatchers.IO,
        businessKeyRequest()
    )

    /**
     * 生成发型
     */
    suspend fun requestHairStyle(
        type: Int,
        imgBase64: String
    ): VolcEngineSingleResponse = withContext(
        Dispatchers.IO,
        hairStyleRequest(imgBase64, type)
    )

    /**
     * ConvertPhoto follows the same path: formRequest fetches a key, signs, and send maps data to
     * VolcEngineSingleResponse.
     */
    suspend fun requestConvertPhoto(
        imgBase64: String
    ): VolcEngineSingleResponse = withContext(
        Dispatchers.IO,
        convertPhotoRequest(imgBase64)
    )

    /**
     * 变老变年轻
     */
    suspend fun requestAllAgeGeneration(
        imgBase64: String,
        targetAge: Int
    ): VolcEngineAllAgeGenerationResponse = withContext(
        Dispatchers.IO,
        allAgeGenerationRequest(imgBase64, targetAge)
    )

    /**
     * 日漫卡通画
     */
    suspend fun requestJPCartoon(
        cartoonType: String, imgBase64: String
    ): VolcJPCartoonResponse = withContext(
        Dispatchers.IO,
        jpCartoonRequest(cartoonType, imgBase64)
    )

    // --------------------接口请求实现---------------------
    private const val VOLC_HOST = "visual.volcengineapi.com"

    /**
     * Each factory binds its Action name and arguments into formRequest's callback. The callback
     * receives the Date that formRequest creates, so the builder formats the same moment that gets
     * signed.
     */
    private fun facePrettyRequest(imgBase64: String): suspend CoroutineScope.() -> VolcEngineSingleResponse =
        formRequest(VolcEngineSingleResponse::class.java) { date ->
            buildFacePrettySignRequestInfo("FacePretty", date, imgBase64)
        }

    private fun imageAnimationRequest(imgBase64: String, type: Int): suspend CoroutineScope.() -> VolcImageAnimationResponse =
        formRequest(VolcImageAnimationResponse::class.java) { date ->
            buildImageAnimationSignRequestInfo("ImageAnimation", date, imgBase64, type)
        }

    private fun hairStyleRequest(imgBase64: String, type: Int): suspend CoroutineScope.() -> VolcEngineSingleResponse =
        formRequest(VolcEngineSingleResponse::class.java) { date ->
            buildHairStyleSignRequestInfo("HairStyle", date, imgBase64, type)
        }

    /**
     * This is the only form action whose Version, 2022-08-31, is passed in by the caller.
     */
    private fun convertPhotoRequest(imgBase64: String): suspend CoroutineScope.() -> VolcEngineSingleResponse =
        formRequest(VolcEngineSingleResponse::class.java) { date ->
            buildConvertPhotoSignRequestInfo("ConvertPhoto", "2022-08-31", date, imgBase64)
        }

    private fun jpCartoonRequest(cartoonType: String, imgBase64: String): suspend CoroutineScope.() -> VolcJPCartoonResponse =
        formRequest(VolcJPCartoonResponse::class.java) { date ->
            buildJPCartoonSignRequestInfo(date, cartoonType, imgBase64)
        }

    /**
     * Follows the same order as formRequest: date, key, build, sign, send. The difference is that
     * AllAgeGenerationPostBlock applies the Action and Version params and the JSON body.
     */
    private fun allAgeGenerationRequest(
        imgBase64: String,
        targetAge: Int
    ): suspend CoroutineScope.() -> VolcEngineAllAgeGenerationResponse = {
        val date = Date()
        val keyBean = requestBusinessKey()
        val signRequestInfo = buildAllAgeGenerationSignRequestInfo(date, imgBase64, targetAge)
        val authorization = VolcSignHelper.sign(date, keyBean.accessKeyId, keyBean.secretAccessKey, signRequestInfo)
        send(
            VolcEngineAllAgeGenerationResponse::class.java,
            AllAgeGenerationPostBlock(date, keyBean, authorization, signRequestInfo)
        )
    }

    /** The temporary key from the app's backend (volcanoAthUrl). */
    private fun businessKeyRequest(): suspend CoroutineScope.() -> VolcTempKeyBean = {
        CloudHost.requestKey(ApiUrls.volcanoAthUrl, object : TypeToken<HttpResult<VolcTempKeyBean>>() {})
            ?: throw IllegalStateException("no Volcengine key")
    }

    /**
     * A form request: the Action and Version of [buildSignRequestInfo] in the query, its body, signed with the
     * temporary key at one moment that the X-Date header carries too.
     */
    private fun <T> formRequest(
        type: Class<T>,
        buildSignRequestInfo: (Date) -> SignRequestInfo
    ): suspend CoroutineScope.() -> T = {
        val date = Date()
        val keyBean = requestBusinessKey()
        val signRequestInfo = buildSignRequestInfo(date)
        val authorization = VolcSignHelper.sign(date, keyBean.accessKeyId, keyBean.secretAccessKey, signRequestInfo)
        send(type) { request ->
            signRequestInfo.queryList.forEach { (name, value) -> request.param(name, value) }
            // Reuses the Date captured before signing. Creating a new Date here could give a
            // different second from the signed x-date.
            request.setHeader("X-Date", VolcSignHelper.formatXDate(date))
            // Sends the session token of the same key whose secretAccessKey produced the
            // signature.
            request.setHeader("X-Security-Token", keyBean.sessionToken)
            request.setHeader("host", VOLC_HOST)
            request.setHeader("Authorization", authorization)
            // The signed content-type: OkHttp sends the body's media type as it is written here.
            request.body = signRequestInfo.requestBodyStr.toRequestBody(
                "application/x-www-form-urlencoded; charset=utf-8".toMediaType()
            )
        }
    }

    /** Sends the request that [block] sets up; the answer's data as [type]. */
    private suspend fun <T> send(type: Class<T>, block: (BodyRequest) -> Unit): T {
        // The reply is read as raw text and parsed. asJsonObject throws if the top level is not a
        // JSON object.
        val answer = JsonParser.parseString(
            Net.post(CloudHost.url(VOLC_HOST), block).execute(String::class.java)
        ).asJsonObject
        // A missing or JSON-null data field makes Gson return null, which becomes an IOException
        // carrying the reply's code and message.
        return Gson().fromJson(answer["data"], type)
            ?: throw IOException("code = ${answer["code"]}, msg = ${answer["message"]}")
    }
}
