package unnamed

/** Work that was started and can be stopped. */
fun interface CancelableTask {
    fun cancel()
}
