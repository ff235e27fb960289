package unnamed

import okhttp3.HttpUrl

/**
 * Collects a request's query parameters into an OkHttp URL builder, one call per value type;
 * subclasses decide how each is written.
 */
abstract class ParameterBuilder {
    private var builder: HttpUrl.Builder? = null

    fun urlBuilder(): HttpUrl.Builder = builder ?: HttpUrl.Builder().scheme("http").host("localhost").also { builder = it }

    abstract fun addBooleanParameter(name: String, value: Boolean?)

    abstract fun addEncodableParameter(name: String, value: String?, encoded: Boolean)

    abstract fun addStringParameter(name: String, value: String?)

    abstract fun addNumberParameter(name: String, value: Number?)
}
