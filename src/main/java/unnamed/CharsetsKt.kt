/*
 * Wraps Charset.forName so a charset is looked up by its name.
 */
package unnamed

import java.nio.charset.Charset

inline fun toCharset(charsetName: String): Charset {
    return Charset.forName(charsetName)
}
