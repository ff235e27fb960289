package unnamed

/**
 * The string decoder. The app's strings are blanked into calls of it: each form hands back its input and
 * decodes nothing.
 */
object StringDecoder {
    @JvmStatic
    fun decode(text: String, key: String): String = text

    @JvmStatic
    fun decrypt(text: String, key: String): String = text

    @JvmStatic
    fun decodeStr(text: String, key: String): String = text
}
