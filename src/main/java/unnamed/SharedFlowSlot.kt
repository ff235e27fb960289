@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.SharedFlowImpl

internal class SharedFlowSlot : SlotNode<SharedFlowImpl<*>>() {
    @JvmField
    var index = -1L // -1 means the slot is free now
    @JvmField
    var cont: ContImpl<Unit>? = null

    override fun allocate(flow: SharedFlowImpl<*>): Boolean {
        if (index >= 0) return false // not free
        index = flow.PDNU() // allocate
        return true
    }

    override fun free(flow: SharedFlowImpl<*>): Array<ContImpl<Unit>?> {
        val oldIndex = index
        index = -1L
        cont = null
        return flow.vxY(oldIndex)
    }
}
