/*
 * Holds the request parts both signers read; callers fill it to match what is actually sent.
 */
package com.quaronia.business.net.sign

/**
 * 一次请求中参与签名的部分：查询参数、签名头部与请求体
 */
class SignRequestInfo {
    /**
     * Name/value pairs; the TC signer keeps their order, while the Volc signer sorts them by name.
     */
    var queryList: MutableList<Pair<String, String>> = arrayListOf()
    /**
     * Both signers lowercase the names; only the TC signer also lowercases the values.
     */
    val signedHeadersList: MutableList<Pair<String, String>> = arrayListOf()
    /**
     * Only its SHA-256 is signed, so it must be exactly the body sent.
     */
    var requestBodyStr: String = ""
}
