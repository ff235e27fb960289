/*
 * Helpers around kotlinx coroutine scopes: cancelling a scope through its Job, checking whether it
 * is active, building scopes from a context, and running a block inside a new scope coroutine. The
 * continuation-style coroutineScope takes the caller's completion, wraps it in a ScopeCoroutine
 * that shares its context, and returns either the block's value or the suspension marker. All the
 * scope builders return ContextScope instances, and the single-argument builder adds a Job when
 * the context has none, so cancelScope can find one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended
import kotlin.jvm.internal.InlineMarker as InlineMarks
import kotlinx.coroutines.CancellationException as cancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlin.Function2 as Lambda2

/**
 * Fails with IllegalStateException through error() when the context holds no Job; Job.cancel
 * returns Unit, so the elvis branch is reached only when the Job is absent.
 */
fun CoroutineScope.cancelScope(cause: CancellationException? = null) {
    coroutineContext[Job.Key]?.cancel(cause) ?: error("Scope cannot be cancelled because it does not have a job: $this")
}

fun <R> coroutineScope(
    block: Lambda2<in CoroutineScope, in Continuation<R>, out Any?>,
    completion: Continuation<R>
): Any? {
    // The scope coroutine reuses the completion's context, so the block inherits the caller's
    // dispatcher and Job, and its result is delivered to that completion.
    val coroutine = ScopeCoroutine(completion.context, completion)
    // Starts the block at once on the current thread instead of dispatching it; the Function2 is
    // cast to a suspend receiver lambda so the library starter accepts it.
    val result = coroutine.startUndispatchedOrReturn(coroutine, block as suspend CoroutineScope.() -> R)
    // On suspension the caller's completion is reported to the debug probe before the marker is
    // passed up.
    if (result === coroutineSuspended()) {
        probeCoroutineSuspended(completion)
    }
    return result
}

/**
 * Reads the context straight from the completion without suspending.
 */
fun coroutineContext(completion: Continuation<CoroutineContext>): Any? = completion.context

// Inline marker stub: never returns normally.
fun coroutineContextOf(completion: Continuation<CoroutineContext>): Any? {
    InlineMarks.mark(3)
    throw NullPointerException()
}

fun CoroutineScope.ensureActive() = coroutineContext.ensureActive()

/**
 * A scope whose context has no Job counts as active.
 */
val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job.Key]?.isActive ?: true

fun CoroutineScope.cancel(message: String, cause: Throwable? = null) =
        cancelScope(cancellationException(message, cause))

/**
 * Keeps an existing Job, otherwise adds a fresh one so cancelScope and isActive have a Job to act
 * on.
 */
@Suppress("FunctionName")
fun CoroutineScope(context: CoroutineContext): CoroutineScope =
        ContextScope(if (context[Job.Key] != null) context else context + Job())

/**
 * A SupervisorJob lets one child fail without cancelling its siblings; work runs on the default
 * dispatcher.
 */
@Suppress("FunctionName")
fun CoroutineScope(): CoroutineScope = ContextScope(SupervisorJob() + Dispatchers.Default)

/**
 * Elements on the right replace those with the same key already in the scope's context.
 */
operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope =
        ContextScope(coroutineContext + context)
