// Refers to declarations that are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons

@SinceKotlin("1.3")
public inline fun noOp() {}

/**
 * Intrinsic; this body is never meant to run.
 */
@SinceKotlin("1.3")
@kotlin.internal.InlineOnly
public suspend inline fun <T> suspendUnintercepted(
    crossinline block: (Continuation<T>) -> Any?
): T {
    // This body always throws if executed, so the call must be substituted rather than run.
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
}

/**
 * A suspend call returns this marker when it suspends instead of producing a result.
 */
public fun coroutineSuspended(): Any = CoroutineSingletons.COROUTINE_SUSPENDED
