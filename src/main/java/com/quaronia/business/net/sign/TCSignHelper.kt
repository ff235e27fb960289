/*
 * Builds the TC3-HMAC-SHA256 Authorization header in a fixed sequence. The request parts are first
 * canonicalized, that text is hashed into a string to sign, and a key derived from the secret by
 * three HMAC steps signs it. Every hash and signature is lowercase hex.
 */
package com.quaronia.business.net.sign

import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 腾讯云 API 3.0 签名（TC3-HMAC-SHA256）
 */
object TCSignHelper {

    /**
     * Starts both the string to sign and the returned header.
     */
    private const val ALGORITHM = "TC3-HMAC-SHA256"

    /**
     * 生成 Authorization 头
     *
     * @param timestamp    请求时间，毫秒（与 X-TC-Timestamp 头同一时刻）
     * @param tmpSecretId  临时 SecretId
     * @param tmpSecretKey 临时 SecretKey
     * @param requestInfo  参与签名的查询参数、头部与请求体
     * @param service      服务名，如 facefusion
     */
    fun sign(
        timestamp: Long,
        tmpSecretId: String,
        tmpSecretKey: String,
        requestInfo: SignRequestInfo,
        service: String
    ): String {
        // Integer division drops the milliseconds: 1999 ms gives 1 second. The same seconds feed
        // the date and the string to sign.
        val seconds = timestamp / 1000
        // The date is formatted in UTC, so near midnight it can differ from the local day; it must
        // match the timestamp's UTC day.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(seconds * 1000))

        // Names and values are trimmed, lowercased and sorted by name: ("Host","X") and
        // ("Content-Type","application/json") give content-type:application/json then host:x.
        val headers = requestInfo.signedHeadersList
            .map { it.first.trim().lowercase(Locale.US) to it.second.trim().lowercase(Locale.US) }
            .sortedBy { it.first }
        // Each header line ends with a newline, so joining the parts below leaves a blank line
        // before the signed header names.
        val canonicalHeaders = headers.joinToString("") { "${it.first}:${it.second}\n" }
        // For the example above this is content-type;host.
        val signedHeaders = headers.joinToString(";") { it.first }
        // Query pairs stay in caller order and are form-encoded; an empty list gives an empty
        // line.
        val canonicalQuery = requestInfo.queryList.joinToString("&") {
            "${URLEncoder.encode(it.first, "UTF-8")}=${URLEncoder.encode(it.second, "UTF-8")}"
        }
        // Method and path are always POST and /, and the six parts are joined by newlines.
        val canonicalRequest = listOf(
            "POST",
            "/",
            canonicalQuery,
            canonicalHeaders,
            signedHeaders,
            sha256Hex(requestInfo.requestBodyStr)
        ).joinToString("\n")

        // Scope is the UTC date, the service and the fixed tc3_request suffix; it appears in the
        // string to sign and in the header.
        val credentialScope = "$date/$service/tc3_request"
        val stringToSign = "$ALGORITHM\n$seconds\n$credentialScope\n${sha256Hex(canonicalRequest)}"

        // The derivation chain starts from "TC3" plus the secret and hashes in the date, the
        // service, then tc3_request.
        val secretDate = hmacSha256(("TC3$tmpSecretKey").toByteArray(), date)
        val secretService = hmacSha256(secretDate, service)
        val secretSigning = hmacSha256(secretService, "tc3_request")
        // The final HMAC is taken over the string to sign with the derived key.
        val signature = hmacSha256(secretSigning, stringToSign).toHex()

        // Combines the id, scope, signed header names and signature into one header value.
        return "$ALGORITHM Credential=$tmpSecretId/$credentialScope, " +
                "SignedHeaders=$signedHeaders, Signature=$signature"
    }

    /**
     * Hashes the text's UTF-8 bytes and returns lowercase hex.
     */
    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).toHex()

    /**
     * A new Mac is made per call, so calls share no state.
     */
    private fun hmacSha256(key: ByteArray, msg: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(msg.toByteArray())
    }

    /**
     * For byte values, "%02x" adds 256 to negatives: -1 gives ff and 10 gives 0a.
     */
    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
