/*
 * Answers requests from the HTTP cache when the device has no network and rewrites the response's
 * Cache-Control header depending on connectivity. The network is checked once to pick the request
 * and again to pick the header.
 */
package unnamed

import com.quaronia.finevideo.AppContext
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // FORCE_CACHE makes OkHttp answer only from its cache; with nothing cached it returns a
        // 504 response instead of using the network.
        val response = if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
            val cacheRequest =
                request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            chain.proceed(cacheRequest)
        } else {
            chain.proceed(request)
        }
        return if (NetworkUtils.isNetworkAvailable(AppContext.instance)) {
            // max-age=0 marks the response stale at once, so a later request must revalidate it.
            response.newBuilder()
                .header(
                    "Cache-Control",
                    "public, max-age=" + 0
                )
                .removeHeader("Retrofit")
                .build()
        } else {
            // The max-stale value is in seconds and allows a stale copy up to that age.
            response.newBuilder()
                .header(
                    "Cache-Control",
                    "public, only-if-cached, max-stale=" + 2419200
                )
                .removeHeader("nyn")
                .build()
        }
    }
}
