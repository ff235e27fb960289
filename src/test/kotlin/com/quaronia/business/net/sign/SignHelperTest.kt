/*
 * Checks both signing helpers against fixed inputs: the Tencent TC3 authorization built for one
 * request, and the Volcengine X-Date text for one instant.
 */
package com.quaronia.business.net.sign

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class SignHelperTest {

    @Test
    fun tencentSignatureCoversHeadersBodyAndDateInSeconds() {
        // Built the way TCNetHelper.createSignRequestInfo builds it for the cancel-job call.
        val info = SignRequestInfo()
        info.queryList = arrayListOf()
        info.signedHeadersList.add("Content-Type" to "application/json; charset=utf-8")
        info.signedHeadersList.add("Host" to "facefusion.tencentcloudapi.com")
        info.requestBodyStr = "{\"JobId\":\"job-1\"}"

        // 1700000000123 ms is taken as 1700000000 s with the 123 ms dropped, and the credential's
        // day is the UTC day of that second.
        val authorization = TCSignHelper.sign(1700000000123, "secretId", "secretKey", info, "facefusion")

        // Expected value computed independently with Python's hmac/hashlib from the TC3 rules.
        assertEquals(
            "TC3-HMAC-SHA256 Credential=secretId/2023-11-14/facefusion/tc3_request, " +
                "SignedHeaders=content-type;host, " +
                "Signature=8651fd90ef5a94b7ea75bcbdb2ed2358d3117d5c03be4136ae511585ff074c31",
            authorization
        )
    }

    @Test
    fun volcXDateIsUtcBasicFormat() {
        // The same instant as above, in UTC, with its milliseconds dropped.
        assertEquals("20231114T221320Z", VolcSignHelper.formatXDate(Date(1700000000123)))
    }
}
