/*
 * Signs requests with HMAC-SHA256. It builds the canonical request from the request parts, puts
 * its hash with the date and scope into a string to sign, and derives the signing key from the
 * secret through four HMAC steps. Hashes and signatures are lowercase hex.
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
 * 火山引擎 视觉接口签名相关
 */
object VolcSignHelper {

    /**
     * X-Date 头的时间格式：UTC，如 20240102T030405Z
     */
    fun formatXDate(date: Date): String =
        SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
            // UTC matters: the signer takes its short date from this same string.
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

    /**
     * 表单请求体在接口自身参数之后附带的公共参数（目前没有）
     */
    fun commonBodyParams(): List<Pair<String, String>> = emptyList()

    /**
     * Authorization 头（HMAC-SHA256）：date 须与 X-Date 头同一时刻；查询参数按名排序，签名头部名小写、按名排序
     */
    fun sign(
        date: Date,
        accessKeyId: String,
        secretAccessKey: String,
        requestInfo: SignRequestInfo,
        region: String = "cn-north-1",
        service: String = "cv"
    ): String {
        // xDate is formatted once, so the string to sign and the scope share one moment.
        val xDate = formatXDate(date)
        // The first 8 characters are yyyyMMdd.
        val shortDate = xDate.substring(0, 8)
        // Only names are lowercased; values are trimmed but keep their case.
        val headers = requestInfo.signedHeadersList
            .map { it.first.trim().lowercase(Locale.US) to it.second.trim() }
            .sortedBy { it.first }
        val signedHeaders = headers.joinToString(";") { it.first }
        // Pairs are sorted by raw name before encoding, and sortedBy is stable, so pairs with the
        // same name keep their insertion order.
        val canonicalQuery = requestInfo.queryList.sortedBy { it.first }
            .joinToString("&") { "${encode(it.first)}=${encode(it.second)}" }
        // Method and path are fixed to POST and /, and six newline-joined parts follow the same
        // layout as in the TC signer.
        val canonicalRequest = listOf(
            "POST",
            "/",
            canonicalQuery,
            headers.joinToString("") { "${it.first}:${it.second}\n" },
            signedHeaders,
            sha256Hex(requestInfo.requestBodyStr)
        ).joinToString("\n")
        // The default scope is shortDate/cn-north-1/cv/request.
        val credentialScope = "$shortDate/$region/$service/request"
        // The string to sign holds the full xDate, not the short date.
        val stringToSign = "HMAC-SHA256\n$xDate\n$credentialScope\n${sha256Hex(canonicalRequest)}"
        // Unlike the TC signer, the chain starts from the raw secret with no prefix, then hashes
        // in the date, region, service and "request" in turn.
        var key = secretAccessKey.toByteArray()
        for (part in listOf(shortDate, region, service, "request")) key = hmacSha256(key, part)
        // Hex encoding adds 256 to negative bytes, so -1 gives ff.
        val signature = hmacSha256(key, stringToSign).joinToString("") { "%02x".format(it) }
        // The header names the id, the scope, the signed header names and the signature.
        return "HMAC-SHA256 Credential=$accessKeyId/$credentialScope, SignedHeaders=$signedHeaders, Signature=$signature"
    }

    /** RFC 3986 percent-encoding, as the canonical query needs. */
    private fun encode(text: String): String =
        URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    /**
     * Hashes the text's UTF-8 bytes as lowercase hex.
     */
    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * A new Mac is made per call, so no instance is shared between calls.
     */
    private fun hmacSha256(key: ByteArray, msg: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(msg.toByteArray())
    }
}
