// Stand-ins for two private values of kotlinx-coroutines' semaphore that the copy unnamed/SemaphoreSegment.kt
// reads: the number of waiter slots in one segment, and the marker put in the slot of a waiter whose
// acquisition was cancelled (CANCELLED; one shared marker object, told apart by identity).
package kotlinx.coroutines.sync

val SEGMENT_SIZE: Int = 16

private object CancelledSlot {
    override fun toString() = "CANCELLED"
}

val CANCELLED: Any = CancelledSlot
