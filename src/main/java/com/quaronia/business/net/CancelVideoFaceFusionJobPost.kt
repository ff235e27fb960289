/*
 * Builds the signed request for cancelling a video face fusion job. `invoke` receives the body
 * request from the network library and signs the JSON body with the temporary key through
 * `TCSignHelper`. It then writes the authorization, content type, action, host, version,
 * timestamp, region and token headers, followed by the body. `TCNetHelper` passes an instance to
 * its `send` method as the request block.
 */
package com.quaronia.business.net

import com.drake.net.request.BodyRequest
import com.quaronia.business.net.bean.TCTempKeyBean
import com.quaronia.business.net.sign.TCSignHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class CancelVideoFaceFusionJobPost(
    private val keyBean: TCTempKeyBean,
    private val requestBodyJson: String,
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // 获取手机本地时间戳
        val timestamp = System.currentTimeMillis()

        // The sign info names Content-Type and Host with the same values that are set as headers
        // below. If either header changed without this, the signature would no longer cover the
        // headers actually sent.
        val signRequestBean = TCNetHelper.createSignRequestInfo(
            host = "facefusion.tencentcloudapi.com",
            requestBodyJson = requestBodyJson
        )

        // 请求鉴权
        val authorization: String = TCSignHelper.sign(
            timestamp = timestamp,
            tmpSecretId = keyBean.tmpSecretId,
            tmpSecretKey = keyBean.tmpSecretKey,
            requestInfo = signRequestBean,
            service = "facefusion"
        )

        with(request) {
            setHeader(
                TCNetHelper.HttpHeaders.AUTHORIZATION_HEADER,
                authorization
            )
            setHeader(
                TCNetHelper.HttpHeaders.CONTENT_TYPE_HEADER,
                "application/json; charset=utf-8"
            )
            setHeader(
                TCNetHelper.HttpHeaders.ACTION_HEADER,
                TCNetHelper.ActionNames.ACTION_CANCEL_FACE_FUSION_JOB
            )
            setHeader(TCNetHelper.HttpHeaders.HOST_HEADER, "facefusion.tencentcloudapi.com")
            setHeader(TCNetHelper.HttpHeaders.VERSION_HEADER, TCNetHelper.ApiVersions.VERSION_20181201)
            // This is the same timestamp that was signed, in whole seconds, so the signature and
            // header agree: 1700000123456 ms becomes "1700000123".
            setHeader(
                TCNetHelper.HttpHeaders.TIMESTAMP_HEADER,
                (timestamp / 1000).toString()
            )
            setHeader(
                TCNetHelper.HttpHeaders.REGION_HEADER,
                TCNetHelper.ApiVersions.DEFAULT_REGION
            )
            setHeader(TCNetHelper.HttpHeaders.TOKEN_HEADER, keyBean.token)

            mediaType = "application/json; charset=utf-8".toMediaType()
            // The same `requestBodyJson` string is both signed above and sent here, so the signed
            // body and the sent body cannot differ.
            body = requestBodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        }
    }
}
