/*
 * Declares the operations a select expression offers its clauses. They cover checking and claiming
 * selection, trying selection through another list node or an atomic descriptor, and resuming the
 * completion with an exception. Disposable handles can also be registered.
 */
package unnamed


import kotlinx.coroutines.DisposableHandle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@InternalCoroutinesApi
public interface SelectInstance<in R> {
    public val isSelected: Boolean

    public fun resumeSelectWithException(exception: Throwable)

    public fun trySelect(): Boolean

    public fun trySelectOther(otherOp: LockFreeLinkedListNode.C8Ww3?): Any?

    public val completion: Continuation<R>

    public fun performAtomicTrySelect(desc: AtomicDesc): Any?

    public fun disposeOnSelect(handle: DisposableHandle)
}
