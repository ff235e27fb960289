/*
 * Turns each parameter into a query parameter on urlBuilder() from ParameterBuilder. A null value
 * is skipped, so no empty parameter is written.
 */
package unnamed

public open class UrlQueryBuilder : ParameterBuilder() {
    override public fun addBooleanParameter(name: String, value: Boolean?) {
        if (value == null)
            return
        // Written as the text true or false.
        urlBuilder().setQueryParameter(name, value.toString())
    }

    override public fun addEncodableParameter(
        name: String,
        value: String?,
        encoded: Boolean
    ) {
        if (value == null)
            return
        // encoded picks setEncodedQueryParameter for values the caller has already encoded, and
        // setQueryParameter for raw ones.
        if(encoded)
            urlBuilder().setEncodedQueryParameter(name, value)
        else
            urlBuilder().setQueryParameter(name, value)
    }

    override public fun addStringParameter(name: String, value: String?) {
        if (value == null) return
        urlBuilder().setQueryParameter(name, value)
    }

    override public fun addNumberParameter(name: String, value: Number?) {
        // The elvis return leaves before the call when value is null. Otherwise toString is used,
        // so 2.5 gives "2.5".
        urlBuilder().setQueryParameter(name, value?.toString() ?: return)
    }
}
