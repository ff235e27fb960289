package unnamed

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A request being configured before it is sent: query parameters (CPC), headers (fYS) and the body (i).
 */
class ro {
    val params = LinkedHashMap<String, String?>()
    val headers = Headers.Builder()
    var body: RequestBody? = null
        private set
    /** The media type of a body built from the request's parameters (setMediaType). */
    var bodyMediaType: MediaType? = null
        private set

    /** Adds a query parameter. */
    fun CPC(name: String, value: String?) {
        params[name] = value
    }

    /** Sets a header, replacing any of the same name; null removes it. */
    fun fYS(name: String, value: String?) {
        if (value == null) headers.removeAll(name) else headers.set(name, value)
    }

    /** Sets the body. */
    fun i(body: RequestBody) {
        this.body = body
    }

    /** The same as [fYS], under the name other callers use. */
    fun header(name: String, value: String?) = fYS(name, value)

    fun setMediaType(mediaType: MediaType) {
        bodyMediaType = mediaType
    }

    /** The same as [i]. */
    fun setBody(body: RequestBody) = i(body)
}
