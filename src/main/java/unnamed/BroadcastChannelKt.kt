// Needed to reach the library's internal default capacity and array channel
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ArrayBroadcastChannel
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * Capacity is matched against the Channel constants. CONFLATED gives a channel that keeps only the
 * latest value. UNLIMITED and RENDEZVOUS (0) are rejected with IllegalArgumentException. Any other
 * number becomes the buffer size of an array-backed channel.
 */
@ObsoleteCoroutinesApi
fun <E> createBroadcastChannel(capacity: Int): BroadcastChannel<E> {
    return when (capacity) {
        Channel.CONFLATED -> ConflatedBroadcastChannel()
        Channel.UNLIMITED -> throw IllegalArgumentException("Unsupported UNLIMITED capacity for BroadcastChannel")
        Channel.RENDEZVOUS -> throw IllegalArgumentException("Unsupported 0 capacity for BroadcastChannel")
        // BUFFERED is a marker rather than a size, so it is swapped for the library's default
        // capacity.
        Channel.BUFFERED -> ArrayBroadcastChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
        else -> ArrayBroadcastChannel(capacity)
    }
}
