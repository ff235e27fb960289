@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed


import kotlin.Lazy
import kotlin.InitializedLazyImpl

/**
 * Returns the value held by this lazy.
 */
@kotlin.internal.InlineOnly
public inline fun <T> Lazy<T>.getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value

/**
 * Returns a lazy that already holds [value].
 */
public fun <T> lazyOf(
    value: T
): Lazy<T> = InitializedLazyImpl(value)
