/*
 * Collector slot for a SharedFlowImpl, where an index of -1 marks it free. Allocation takes a new
 * collector index from the flow. Freeing clears index and cont, then returns the continuations
 * produced by the flow's updateCollectorIndexLocked for the old index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot as SlotNode
import kotlin.coroutines.Continuation as ContImpl

internal class SharedFlowSlot : SlotNode<SharedFlowImpl<*>>() {
    @JvmField
    var index = -1L // -1 means the slot is free now
    @JvmField
    var cont: ContImpl<Unit>? = null

    override fun allocateLocked(flow: SharedFlowImpl<*>): Boolean {
        if (index >= 0) return false // not free
        index = flow.updateNewCollectorIndexLocked() // allocate
        return true
    }

    override fun freeLocked(flow: SharedFlowImpl<*>): Array<ContImpl<Unit>?> {
        val oldIndex = index
        index = -1L
        cont = null
        return flow.updateCollectorIndexLocked(oldIndex)
    }
}
