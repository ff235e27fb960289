package unnamed

/**
 * Holds a [result] together with the [onCancellation] callback, which receives the cancellation cause.
 */
public data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
