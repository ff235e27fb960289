/*
 * Applies the AllAgeGeneration setup to a BodyRequest by writing the query parameters, date, token
 * and authorization headers, and the JSON body. All of these come from one date, key and
 * SignRequestInfo that VolcNetHelper prepared and signed together beforehand.
 */
package com.quaronia.business.net

import com.quaronia.business.net.bean.VolcTempKeyBean
import com.quaronia.business.net.sign.SignRequestInfo
import com.quaronia.business.net.sign.VolcSignHelper
import com.drake.net.request.BodyRequest
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

/**
 * 变老变年轻 Post 请求配置
 */
internal class AllAgeGenerationPostBlock(
    private val date: Date,
    private val keyBean: VolcTempKeyBean,
    private val authorizationHeader: String,
    private val signRequestInfo: SignRequestInfo
) : Function1<BodyRequest, Unit> {

    override fun invoke(request: BodyRequest) {
        request.param("Action", "AllAgeGeneration")
        request.param("Version", "2022-08-31")
        // Formats the same date that went into the signature, so the X-Date header agrees with the
        // signed x-date.
        request.setHeader("X-Date", VolcSignHelper.formatXDate(date))
        request.setHeader("X-Security-Token", keyBean.sessionToken)
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        request.setHeader("host", "visual.volcengineapi.com")
        request.setHeader("Authorization", authorizationHeader)
        // The body text is exactly the signed requestBodyStr, sent with the application/json media
        // type that buildAllAgeGenerationSignRequestInfo signs as content-type.
        request.body = RequestBody.create("application/json; charset=utf-8".toMediaType(), signRequestInfo.requestBodyStr)
    }
}
