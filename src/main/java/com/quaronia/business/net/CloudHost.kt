package com.quaronia.business.net

import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * The hosts of the cloud services (Tencent Cloud, Volcengine, Baidu AI) and the app-backend call that hands out their
 * keys. The system property [BASE_URL_PROPERTY], when set, replaces `https://host` of every cloud request; the request
 * still names (and signs) the service's own host in its Host header.
 */
internal object CloudHost {

    const val BASE_URL_PROPERTY = "finevideo.cloud.baseUrl"

    fun url(host: String, path: String = "/"): String =
        (System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/') ?: "https://$host") + path

    /** The key bean of type [T] from the app's backend at [path] (blocking). */
    fun <T> requestKey(path: String, type: TypeToken<HttpResult<T>>): T? {
        @Suppress("UNCHECKED_CAST")
        return (RetrofitHelper.call(path, null, type.type) as HttpResult<T>).data
    }
}
