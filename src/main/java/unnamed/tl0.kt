package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for background work (network, disk): Dispatchers.IO. */
object tl0 {
    @JvmStatic
    fun aQ8(): CoroutineDispatcher = Dispatchers.IO
}
