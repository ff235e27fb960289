// Stand-in for Net 3.x (com.drake.net): a POST request; the caller's block sets its query parameters, headers and body.
package com.drake.net.request

import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class BodyRequest(url: String) : UrlRequest(url) {
    private val params = LinkedHashMap<String, String?>()
    private val headers = Headers.Builder()
    var body: RequestBody? = null
    /** The media type of the empty body sent when no body is set. */
    var mediaType: MediaType? = null

    /** Adds a query parameter. */
    fun param(name: String, value: String?) {
        params[name] = value
    }

    /** Sets a header, replacing any of the same name; null removes it. */
    fun setHeader(name: String, value: String?) {
        if (value == null) headers.removeAll(name) else headers.set(name, value)
    }

    override fun okHttpRequest(): Request {
        val target = url.toHttpUrl().newBuilder()
        params.forEach { (name, value) -> target.addQueryParameter(name, value) }
        return Request.Builder().url(target.build()).headers(headers.build())
            .post(body ?: ByteArray(0).toRequestBody(mediaType)).build()
    }
}
