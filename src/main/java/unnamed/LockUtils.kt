package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
fun touch() {
}

/**
 * Synchronizes on [lock] object and calling [block] as the only owner of this [lock].
 * This method is reentrant and can be nested.
 */
@InternalCoroutinesApi
inline fun <T> synchronizedWith(lock: Any, block: () -> T): T = synchronized(lock, block)
