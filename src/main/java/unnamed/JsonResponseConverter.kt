/*
 * Converts OkHttp responses by first trying ResponseConverter.instance. Only when that throws
 * ConvertException does it inspect the HTTP status and a JSON envelope. A 2xx body whose code
 * field differs from successValue becomes a ResponseException, and other 2xx bodies go to the
 * subclass's parseBody. Statuses from 400 to 499 raise RequestParamsException, and 500 or higher
 * raise ServerResponseException.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.R
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class JsonResponseConverter  constructor(
    val successValue: String = "0",
    val codeKey: String = "code",  // JSON中的code字段key
    val messageKey: String = "msg" // JSON中的msg字段key
) : ResponseConverter {

    @Throws(IOException::class, JSONException::class)
    override fun <R> convert(succeed: Type, response: Response): R? {
        try {
            return ResponseConverter.instance.convert(succeed, response)
        } catch (e: ConvertException) {
            val code = response.code
            if (code in 200..299) {
                // The body is read into a string once and reused by both parse paths, because an
                // OkHttp body can be consumed only once. A null body yields null.
                val body = response.body?.string() ?: return null
                return try {
                    val json = JSONObject(body)
                    // getString turns a numeric code into text, so {"code":0} matches the default
                    // "0". A missing code key throws JSONException, which sends the body straight
                    // to parseBody.
                    val jsonCode = json.getString(codeKey)

                    // 判断是否请求成功
                    if (jsonCode != successValue) {
                        val message = json.optString(
                            messageKey,
                            NetConfig.app.getString(R.string.no_error_message)
                        )
                        throw ResponseException(response, message, null, jsonCode)
                    }

                    // 成功则解析body
                    body.parseBody(succeed)

                } catch (e: JSONException) {
                    body.parseBody(succeed)
                }
            } else if (code in 400..499) {
                throw RequestParamsException(response, code.toString())
            } else if (code >= 500) {
                throw ServerResponseException(response, code.toString())
            } else {
                // Reached for statuses below 200 or from 300 to 399, for example 304.
                throw ConvertException(response)
            }
        }
    }

    /**
     * 解析 body
     */
    @Throws(IOException::class, JSONException::class)
    abstract fun <R> String.parseBody(succeed: Type): R?
}
