// Stand-in for Net 3.x (com.drake.net): the ViewModel scopes, in androidx.lifecycle as the callers import them.
// The scope is kept as a tag of the ViewModel, which closes (cancels) it when the ViewModel is cleared.
package androidx.lifecycle

import com.drake.net.scope.AndroidScope
import com.drake.net.scope.NetCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Runs [block] in a scope that lives as long as this ViewModel. */
fun ViewModel.scopeLife(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
): AndroidScope {
    val scope = AndroidScope(dispatcher)
    setTagIfAbsent(scope.toString(), scope)
    return scope.launch(block)
}

/** Runs network [block] in a scope that lives as long as this ViewModel. */
fun ViewModel.scopeNetLife(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
): NetCoroutineScope {
    val scope = NetCoroutineScope(dispatcher)
    setTagIfAbsent(scope.toString(), scope)
    scope.launch(block)
    return scope
}
