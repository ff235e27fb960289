package unnamed

/** A request's answer: its value, or why it failed. */
interface RequestCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: String)
}
