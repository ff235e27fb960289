// Stand-in for Net 3.x (com.drake.net): the failures of a request that got an HTTP response.
package com.drake.net.exception

import okhttp3.Response

open class HttpResponseException(
    val response: Response,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)

/** The response could not be turned into the asked type. */
class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

/** The server answered with an error of the business protocol; [tag] holds its code. */
class ResponseException(response: Response, message: String? = null, cause: Throwable? = null, val tag: Any? = null) :
    HttpResponseException(response, message, cause)

/** A 4xx answer. */
class RequestParamsException(response: Response, code: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, code, cause)

/** A 5xx answer. */
class ServerResponseException(response: Response, code: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, code, cause)
