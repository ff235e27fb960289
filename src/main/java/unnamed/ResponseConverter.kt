package unnamed

import com.drake.net.exception.ConvertException
import java.lang.reflect.Type
import okhttp3.Response

/**
 * Turns a network response into the asked type. [instance] handles the plain types (String, the Response itself)
 * and throws ConvertException for any other, which a JSON converter such as JsonResponseConverter takes over.
 */
interface ResponseConverter {

    fun <R> convert(succeed: Type, response: Response): R?

    companion object {
        @JvmStatic
        val instance: ResponseConverter = object : ResponseConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> convert(succeed: Type, response: Response): R? = when (succeed) {
                String::class.java -> response.body?.string() as R?
                Response::class.java -> response as R
                else -> throw ConvertException(response, "no plain conversion to $succeed")
            }
        }
    }
}
