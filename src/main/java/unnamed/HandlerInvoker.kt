package unnamed

internal class HandlerInvoker(private val handler: (Throwable?) -> Unit) : f52() {
    override fun U5N(cause: Throwable?) {
        handler.invoke(cause)
    }
}
