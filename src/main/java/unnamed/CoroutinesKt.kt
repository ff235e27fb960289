/*
 * Starts suspend blocks on the caller's thread and turns their immediate outcome into either a
 * continuation resume or a coroutine completion state. The start functions invoke the block
 * directly with the intercepted continuation and resume it themselves only when the block finishes
 * without suspending. They pass any thrown error to resumeWith as a failure, and two of them also
 * install the completion's thread context around the call. The ScopeCoroutine helpers instead hand
 * the block's result to makeCompletingOnce and return either COROUTINE_SUSPENDED or the final
 * value, differing only in which exceptions they rethrow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine as ResumableContinuation
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * A suspend lambda with a receiver can be called as a plain two-argument function whose last
 * argument is the continuation, and the cast below relies on this.
 */
fun <R, T> (suspend R.() -> T).startUndispatchedWithReceiver(receiver: R, completion: Continuation<T>) {
    val intercepted = completion.intercepted()
    val value = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, intercepted)
    } catch (t: Throwable) {
        intercepted.resumeWith(Result.failure(t))
        return
    }
    // A block that suspended resumes the continuation itself later; resuming here as well would
    // resume it twice.
    if (value !== COROUTINE_SUSPENDED) {
        intercepted.resumeWith(Result.success(value as T))
    }
}

/**
 * Returns COROUTINE_SUSPENDED if the block suspended or makeCompletingOnce gave back COMPLETING_WAITING_CHILDREN.
 * Otherwise it returns the completed value or throws.
 */
inline fun <T> resumeAwaitOrCancellable(
    coroutine: ResumableContinuation<T>,
    shouldThrow: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    var state = try {
        block()
    } catch (e: Throwable) {
        // The exception is wrapped so it passes through makeCompletingOnce like any other state.
        CompletedExceptionally(e)
    }
    // A suspended block leaves the coroutine running, so there is nothing to complete yet.
    if (state === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = coroutine.makeCompletingOnce(state)
    when {
        // The coroutine still waits for its children, so the caller suspends and completion
        // arrives later.
        result === COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        result is CompletedExceptionally -> {
            if (shouldThrow(result.cause)) throw result.cause
            // Reached only when shouldThrow returned false. A block that itself failed still
            // throws its own cause; otherwise the raw block value is returned.
            if (state is CompletedExceptionally) throw state.cause
        }
        else -> state = result.unboxState()
    }
    return state
}

/**
 * Follows the same start pattern as startUndispatched, but the caller supplies the body as a plain
 * function that takes the continuation.
 */
fun <T> startDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val intercepted = completion.intercepted()
    val result = try {
        block(intercepted)
    } catch (t: Throwable) {
        intercepted.resumeWith(Result.failure(t))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        intercepted.resumeWith(Result.success(result as T))
    }
}

fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    val intercepted = completion.intercepted()
    val result = try {
        (this as Function1<Continuation<T>, Any?>).invoke(intercepted)
    } catch (t: Throwable) {
        intercepted.resumeWith(Result.failure(t))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        intercepted.resumeWith(Result.success(result as T))
    }
}

// Runs the block with the completion's thread context installed
fun <T> (suspend () -> T).startUndispatchedInContext(completion: Continuation<T>) {
    val intercepted = completion.intercepted()
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(intercepted)
        } finally {
            // Restored in finally so the thread context is put back whether the block returns,
            // suspends or throws.
            restoreThreadContext(context, oldState)
        }
    } catch (t: Throwable) {
        intercepted.resumeWith(Result.failure(t))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        intercepted.resumeWith(Result.success(result as T))
    }
}

// Runs the block with the completion's thread context installed
fun <R, T> (suspend R.() -> T).start(receiver: R, completion: Continuation<T>) {
    val intercepted = completion.intercepted()
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, intercepted)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (t: Throwable) {
        intercepted.resumeWith(Result.failure(t))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        intercepted.resumeWith(Result.success(result as T))
    }
}

/**
 * Follows the same steps as resumeAwaitOrCancellable with a fixed filter. When this coroutine's
 * own timeout is swallowed and the block did not fail itself, the block's raw result is returned
 * rather than an unboxed state.
 */
fun <T, R> ResumableContinuation<T>.resumeCancellableIgnoringOwnTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    var state = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (state === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = makeCompletingOnce(state)
    when {
        result === COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        result is CompletedExceptionally -> {
            val cause = result.cause
            // A timeout raised by this very coroutine is not rethrown
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
            if (state is CompletedExceptionally) throw state.cause
        }
        else -> state = result.unboxState()
    }
    return state
}

fun <T, R> ResumableContinuation<T>.resumeCancellableWithWhatResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val blockResult = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (blockResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = makeCompletingOnce(blockResult)
    when {
        result === COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        // No exception is filtered here: every exceptional completion, including a timeout raised
        // by this coroutine, is rethrown.
        result is CompletedExceptionally -> throw result.cause
        else -> return result.unboxState()
    }
}
