/*
 * Lets a coroutine cancellation fire a callback through invoke, which routes to onCancel so that
 * repeated or concurrent calls run handler only once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed


import kotlinx.coroutines.CancelHandler
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Calls [handler] at most once, even when cancelled concurrently.
 */
internal class OnceCancelHandler(
    val handler: (cause: Throwable?) -> Unit
) : CancelHandler() {
    @Volatile
    private var _invoked = 0

    fun onCancel(cause: Throwable?) {
        // Only the caller that moves _invoked from 0 to 1 runs handler; later calls see 1 and
        // return.
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler(cause)
    }

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    companion object {
        private val invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            OnceCancelHandler::class.java, "_invoked"
        )
    }
}
