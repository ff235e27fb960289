package com.quaronia.finevideo.http

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiUrls
import unnamed.AppConstants
import unnamed.DownloadCache
import unnamed.ResultCallback

/**
 * The app's API calls: each posts its request bean as JSON to a path under the API host, parses the answer into the
 * type the success callback declares (an HttpResult of a bean) and hands it to that callback on the main thread;
 * failures go to the error callback.
 */
object RetrofitHelper {

    /** A system property that, when set, replaces the API host (`ApiUrls.getBaseUrl()`) of every request. */
    const val BASE_URL_PROPERTY = "finevideo.api.baseUrl"

    private val gson = Gson()
    private val json = "application/json; charset=utf-8".toMediaType()
    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }

    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: ApiUrls.getBaseUrl()

    /** Posts [body] to [path]; [onSuccess] gets the parsed answer, [onError] any failure. */
    fun <T : Any> request(
        path: String,
        body: Any?,
        onSuccess: ResultCallback<T>,
        onError: Consumer<in Throwable> = Consumer {}
    ): Disposable {
        val type = resultType(onSuccess.javaClass) ?: Any::class.java
        @Suppress("UNCHECKED_CAST")
        return Observable.fromCallable { call(path, body, type) as T }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess.onSuccess(it) }, { onError.accept(it) })
    }

    /** Posts [body] to [path], its answer unused. */
    fun request(path: String, body: Any?): Disposable = request(path, body, object : ResultCallback<Any>() {})

    /** One blocking call: the parsed answer of [path] to [body], as [type]. */
    fun call(path: String, body: Any?, type: Type): Any {
        val base = baseUrl().trimEnd('/')
        val url = if (path.startsWith("http")) path else base + "/" + path.trimStart('/')
        val request = Request.Builder().url(url)
            // The paths reach this build hidden (blank), so the answer's type names the endpoint for the backend.
            .header("Result-Type", typeName(type))
            // The signed-in user's token, stored at sign-in.
            .header("token", DownloadCache.getString(AppConstants.USER_TOKEN))
            .post(gson.toJson(body ?: Any()).toRequestBody(json))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " from " + url)
            return gson.fromJson(response.body!!.charStream(), type) ?: throw IOException("empty answer from $url")
        }
    }

    /** The type a callback receives: the first concrete type argument up its class hierarchy. */
    internal fun resultType(cls: Class<*>): Type? {
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            val arg = (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
            if (arg != null && arg !is TypeVariable<*>) return arg
            c = c.superclass
        }
        return null
    }

    /** The type with its package names dropped, e.g. `HttpResult<List<TabItemBean>>`. */
    internal fun typeName(type: Type): String = type.typeName.replace(Regex("[\\w.]*[.$]"), "")
}
