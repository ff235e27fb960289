package com.quaronia.business.net

import com.quaronia.business.net.bean.VolcTempKeyBean
import com.quaronia.business.net.sign.SignRequestInfo
import com.quaronia.business.net.sign.VolcSignHelper
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import unnamed.ro

/**
 * 变老变年轻 Post 请求配置
 */
internal class AllAgeGenerationPostBlock(
    private val date: Date,
    private val keyBean: VolcTempKeyBean,
    private val authorizationHeader: String,
    private val signRequestInfo: SignRequestInfo
) : Function1<ro, Unit> {

    override fun invoke(request: ro) {
        // Action and Version are written here separately from the queryList in
        // buildAllAgeGenerationSignRequestInfo. Both places must carry the same values.
        request.CPC("Action", "AllAgeGeneration")
        request.CPC("Version", "2022-08-31")
        request.fYS("X-Date", VolcSignHelper.formatXDate(date))
        request.fYS("X-Security-Token", keyBean.sessionToken)
        request.fYS("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        request.fYS("host", "visual.volcengineapi.com")
        request.fYS("Authorization", authorizationHeader)
        // The body is requestBodyStr exactly as the builder produced it.
        request.i(RequestBody.create("application/json; charset=utf-8".toMediaType(), signRequestInfo.requestBodyStr))
    }
}
