@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed


import kotlin.Lazy as db2
import kotlin.InitializedLazyImpl

/**
 * Returns the value held by this lazy.
 */
@kotlin.internal.InlineOnly
public inline fun <T> db2<T>.C8Ww3(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value

/**
 * Returns a lazy that already holds [value].
 */
public fun <T> W6X(
    value: T
): db2<T> = InitializedLazyImpl(value)
