package unnamed

/**
 * Receives the parsed answer of a request. The requester calls [onSuccess]; a callback overrides
 * whichever of [onSuccess], [onResult] or [onNext] it likes, as each hands on to the next.
 */
abstract class ResultCallback<T> {
    open fun onSuccess(result: T) = onResult(result)

    open fun onResult(result: T) = onNext(result)

    open fun onNext(result: T) {}
}
