// Stand-in for Net 3.x (com.drake.net): the request functions, run on the IO dispatcher in the caller's scope.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** A GET of [path]; the answer is converted to [M] (File: downloaded to a file; String: the body). */
inline fun <reified M> CoroutineScope.Get(
    path: String,
    noinline block: (UrlRequest.() -> Unit)? = null,
): Deferred<M> = async(Dispatchers.IO) {
    val request = UrlRequest(path)
    block?.invoke(request)
    request.execute(M::class.java)
}

object Net {
    /** A POST of [path], set up by [block]; sent by its execute(), which converts the answer as [Get] does. */
    fun post(path: String, block: (BodyRequest.() -> Unit)? = null): BodyRequest =
        BodyRequest(path).also { block?.invoke(it) }
}
