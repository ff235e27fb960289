/*
 * Sends the image style-transfer request: a token is fetched from the app backend, then the image
 * and option are posted as a form, and the JSON answer is parsed. All of this runs on
 * Dispatchers.IO because both calls block. A reply carrying error_code still parses, so callers
 * check its fields.
 */
package com.quaronia.business.net

import com.drake.net.Net
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.business.net.bean.BDAccessTokenBean
import com.quaronia.business.net.bean.BDStyleTransResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiUrls
import kotlinx.coroutines.Dispatchers

/**
 * 百度 AI 图像处理接口（风格转换），access token 由服务端下发
 */
object BDNetHelper {

    /**
     * Used both to build the URL through CloudHost.url and to name the host in the empty-answer
     * error.
     */
    private const val HOST = "aip.baidubce.com"
    private const val STYLE_TRANS_PATH = "/rest/2.0/image-process/v1/style_trans"

    /**
     * 图像风格转换
     *
     * @param imgBase64 图片 base64
     * @param option    风格
     */
    suspend fun requestStyleTrans(imgBase64: String, option: String): BDStyleTransResponse = withContext(Dispatchers.IO) {
        // A missing token bean or null accessToken stops the call with IllegalStateException
        // before any image is sent.
        val token = CloudHost.requestKey(ApiUrls.baiduAccessTokenUrl, object : TypeToken<HttpResult<BDAccessTokenBean>>() {})
            ?.accessToken ?: throw IllegalStateException("no Baidu access token")
        // Both values are URL-encoded, so +, / and = in the base64 text survive form decoding.
        val body = "image=${URLEncoder.encode(imgBase64, "UTF-8")}&option=${URLEncoder.encode(option, "UTF-8")}"
        val answer = Net.post(CloudHost.url(HOST, STYLE_TRANS_PATH)) {
            param("access_token", token)
            this.body = body.toRequestBody("application/x-www-form-urlencoded".toMediaType())
        }.execute(String::class.java)
        // Gson returns null for an empty answer, which is turned into IOException.
        Gson().fromJson(answer, BDStyleTransResponse::class.java) ?: throw IOException("empty answer from $HOST")
    }
}
