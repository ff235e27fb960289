// Stand-in for Net 3.x (com.drake.net): a POST request; its query parameters, headers and body are set on [request]
// (the app's unnamed.ro) by the caller's block.
package com.drake.net.request

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ro

class BodyRequest(url: String, val request: ro = ro()) : UrlRequest(url) {

    override fun okHttpRequest(): Request {
        val target = url.toHttpUrl().newBuilder()
        request.params.forEach { (name, value) -> target.addQueryParameter(name, value) }
        val body = request.body ?: ByteArray(0).toRequestBody(request.bodyMediaType)
        return Request.Builder().url(target.build()).headers(request.headers.build()).post(body).build()
    }
}
