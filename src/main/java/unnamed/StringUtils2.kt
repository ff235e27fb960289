@file:OptIn(ExperimentalContracts::class)

package unnamed

import android.webkit.URLUtil
import java.io.File
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Emptiness checks on text. */
object StringUtils2 {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    @JvmStatic
    fun hasContent(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    @JvmStatic
    fun isValid(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    /** Whether [text] holds more than white space. */
    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrBlank()
    }

    /** Whether [path] is empty or names no existing file. */
    @JvmStatic
    fun isInvalidPath(path: String?): Boolean = path.isNullOrEmpty() || !File(path).exists()
}

fun CharSequence?.hasContent(): Boolean {
    contract { returns(true) implies (this@hasContent != null) }
    return !isNullOrEmpty()
}

fun CharSequence?.isNotEmptyText(): Boolean {
    contract { returns(true) implies (this@isNotEmptyText != null) }
    return !isNullOrEmpty()
}

fun CharSequence?.isNotEmptyString(): Boolean {
    contract { returns(true) implies (this@isNotEmptyString != null) }
    return !isNullOrEmpty()
}

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

fun CharSequence?.isEmptyText(): Boolean {
    contract { returns(false) implies (this@isEmptyText != null) }
    return isNullOrEmpty()
}

fun CharSequence?.isEmptyString(): Boolean {
    contract { returns(false) implies (this@isEmptyString != null) }
    return isNullOrEmpty()
}

/** Whether this is an http or https URL. */
fun String?.isValidUrl(): Boolean {
    contract { returns(true) implies (this@isValidUrl != null) }
    return !isNullOrEmpty() && URLUtil.isNetworkUrl(this)
}
