/*
 * Passes each request on unchanged. When the response to a URL containing user/login or
 * user/register carries Set-Cookie headers, it encodes them and stores them with the full URL and
 * host.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //获取okhttp的cookie
        val response = chain.proceed(request)
        val requestUrl = request.url.toString()
        val domain = request.url.host
        // This is a substring test on the whole URL, so longer paths or query strings that contain
        // these segments also match.
        if ((requestUrl.contains("user/login") || requestUrl.contains("user/register")) && response.headers("set-cookie")
                .isNotEmpty()
        ) {
            val cookies = response.headers("set-cookie")
            val session = CookieStorage.encodeCookie(cookies)
            //保存cookie到本地
            CookieStorage.saveCookie(requestUrl, domain, session)
        }
        return response
    }
}
