/*
 * Routes a DispatchedTask either straight into its continuation or through its dispatcher, using
 * kotlinx.coroutines internals reached through the suppressed visibility checks. dispatch chooses
 * the path from the requested mode. resumeInternal turns the task state into a Result and resumes,
 * optionally inside the continuation's thread context. resumeUnconfined either queues the task on
 * the thread-local event loop or starts that loop and drains it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.PublishedApi
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

const val MODE_UNINITIALIZED: Int = -1

const val MODE_ATOMIC: Int = 0
@PublishedApi
internal const val MODE_CANCELLABLE: Int = 1

const val MODE_REUSABLE: Int = 2

const val MODE_UNDISPATCHED: Int = 4

/**
 * The use count is raised as unconfined before block runs and lowered in finally, so it stays
 * balanced when block throws; any Throwable from block or from draining queued unconfined events
 * goes to handleFatalException.
 */
internal inline fun runEventLoop(taskContext: DispatchedTask<*>, eventLoop: EventLoop, block: () -> Unit) {
    eventLoop.incrementUseCount(true)
    try {
        block()
        while (eventLoop.processUnconfinedEvent()) { /* continue */ }
    } catch (e: Throwable) {
        taskContext.handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(unconfined = true)
    }
}

internal fun <T> resumeInternal(
    task: DispatchedTask<T>,
    continuation: Continuation<T>,
    undispatched: Boolean
) {
    // An exceptional state becomes Result.failure, and any other state goes through
    // getSuccessfulResult.
    val state = task.takeState()
    val exception = task.getExceptionalResult(state)
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(task.getSuccessfulResult<T>(state))
    if (undispatched) {
        // resume inside the thread context of the wrapped continuation
        val dispatchedContinuation = continuation as DispatchedContinuation<T>
        val delegateContinuation = dispatchedContinuation.continuation
        val countOrElement = dispatchedContinuation.countOrElement
        val context = delegateContinuation.context
        // Installs the thread context elements of the delegate's context for this resume; oldValue
        // is what restoreThreadContext needs to undo them.
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion: UndispatchedCoroutine<*>? =
            if (oldValue !== NO_THREAD_ELEMENTS) delegateContinuation.updateUndispatchedCompletion(context, oldValue) else null
        try {
            dispatchedContinuation.continuation.resumeWith(result)
        } finally {
            // The context is restored when no undispatched completion was registered, or when
            // clearThreadContext returns true.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        continuation.resumeWith(result)
    }
}

internal fun isCancellableMode(mode: Int): Boolean =
    mode == MODE_CANCELLABLE || mode == MODE_REUSABLE

internal fun isReusableMode(mode: Int): Boolean = mode == MODE_REUSABLE

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED
    // Resumes in place when undispatched, when the delegate is not a DispatchedContinuation, or
    // when cancellability differs: MODE_ATOMIC (0) against resumeMode MODE_CANCELLABLE (1) gives
    // false versus true, so it resumes directly.
    if (undispatched || delegate !is DispatchedContinuation<*> || isCancellableMode(mode) != isCancellableMode(this.resumeMode)) {
        resumeInternal(this, delegate, undispatched)
    } else {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher needs no dispatch for this context, the task runs in the thread's
        // unconfined event loop instead.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    }
}

/*
 * Runs this task in the unconfined event loop of the current thread.
 */
internal fun <T> DispatchedTask<T>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // An unconfined loop is already active: queue this task on it
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        runEventLoop(this, eventLoop) {
            resumeInternal(
                this,
                delegate,
                true
            )
        }
    }
}

fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
}
