/*
 * Holds one block of SEGMENT_SIZE slots for a semaphore-style waiting queue, built on the kotlinx
 * internal Segment, whose internal members the suppression lets this file use. Slots are read and
 * changed atomically through plain get and set, compare-and-set and get-and-set. A cancelled
 * waiter's slot is marked CANCELLED and reported to the base Segment as cleaned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.sync.SEGMENT_SIZE
import kotlinx.coroutines.sync.CANCELLED

internal class SemaphoreSegment(
    id: Long,
    prev: SemaphoreSegment?,
    pointers: Int
) : Segment<SemaphoreSegment>(id, prev, pointers) {

    var slots = AtomicReferenceArray<Any?>(SEGMENT_SIZE)

    override val numberOfSlots: Int
        get() = SEGMENT_SIZE

    /**
     * Cancellation reuses markTaken, so its slot ends up CANCELLED exactly like a slot marked
     * taken directly.
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) = markTaken(index)

    fun markTaken(index: Int) {
        slots.set(index, CANCELLED)
        onSlotCleaned()
    }

    fun setSlot(index: Int, value: Any?) {
        slots.set(index, value)
    }

    fun getSlot(index: Int): Any? {
        return slots.get(index)
    }

    /**
     * Returns false when another thread has already changed the slot, for example to CANCELLED,
     * and then leaves it untouched.
     */
    fun casSlot(index: Int, expected: Any?, value: Any?): Boolean {
        return slots.compareAndSet(index, expected, value)
    }

    fun getAndSetSlot(index: Int, value: Any?): Any? {
        return slots.getAndSet(index, value)
    }

    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
