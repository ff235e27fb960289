// Stand-in for Net 3.x (com.drake.net, not served by any registry): a coroutine scope that runs one block, reports
// its failure to catch{} and its end to finally{}, and is cancelled with its ViewModel (Closeable) or by cancel().
package com.drake.net.scope

import android.util.Log
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class AndroidScope(val dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope, Closeable {

    private var onCatch: (AndroidScope.(Throwable) -> Unit)? = null
    private var onFinally: (AndroidScope.(Throwable?) -> Unit)? = null

    private val exceptionHandler = CoroutineExceptionHandler { _, e -> handleError(e) }

    override val coroutineContext: CoroutineContext = dispatcher + exceptionHandler + SupervisorJob()

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, block).invokeOnCompletion { e ->
            onFinally?.invoke(this, if (e is CancellationException) null else e)
        }
        return this
    }

    /** Runs [block] on the scope's failure (cancellation is not a failure). */
    fun catch(block: AndroidScope.(e: Throwable) -> Unit): AndroidScope {
        onCatch = block
        return this
    }

    /** Runs [block] when the scope's work ends, with the failure if there was one. */
    fun finally(block: AndroidScope.(e: Throwable?) -> Unit): AndroidScope {
        onFinally = block
        return this
    }

    protected open fun handleError(e: Throwable) {
        val handler = onCatch
        if (handler != null) handler(this, e) else Log.e("Net", "scope failed", e)
    }

    open fun cancel(cause: CancellationException? = null) {
        coroutineContext.cancel(cause)
    }

    override fun close() = cancel()
}
