package unnamed


import kotlinx.coroutines.Deferred
/**
 * A [Deferred] that can be completed with a value or with an exception.
 */
public interface CompletableJob<T> : Deferred<T> {
    /**
     * Completes with the given [value].
     */
    public fun completeWith(value: T): Boolean

    /**
     * Completes with the given [exception].
     */
    public fun cancelWith(exception: Throwable): Boolean
}
