package unnamed


import kotlinx.coroutines.Deferred as hh0
/**
 * A [hh0] that can be completed with a value or with an exception.
 */
public interface CompletableJob<T> : hh0<T> {
    /**
     * Completes with the given [value].
     */
    public fun completeWith(value: T): Boolean

    /**
     * Completes with the given [exception].
     */
    public fun cancelWith(exception: Throwable): Boolean
}
