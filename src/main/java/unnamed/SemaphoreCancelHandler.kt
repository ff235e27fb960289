/*
 * Callback for a coroutine waiting at slot index of segment. On any invocation, whatever the
 * cause, including null, it calls markTaken on that slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancelHandler

internal class SemaphoreCancelHandler(
    val segment: SemaphoreSegment,
    val index: Int
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        segment.markTaken(index)
    }

    override fun toString() = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
