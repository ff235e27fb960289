package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object CoroutineBuilders {
    /** Starts [block] in [scope] (for a lifecycle scope: on the main thread, ended with the lifecycle). */
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

/** Whether [scope] still runs (it was neither cancelled nor finished). */
fun isScopeActive(scope: CoroutineScope): Boolean = scope.isActive

@get:JvmName("scopeActive")
val CoroutineScope.isScopeActive: Boolean
    get() = isActive
