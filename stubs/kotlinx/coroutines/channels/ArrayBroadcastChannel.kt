// Stand-in for kotlinx.coroutines.channels.ArrayBroadcastChannel, which coroutines 1.7 no longer holds (the copy
// unnamed/BroadcastChannelKt.kt names it): a buffered broadcast channel of the given capacity.
@file:Suppress("DEPRECATION", "DEPRECATION_ERROR")

package kotlinx.coroutines.channels

import kotlinx.coroutines.ObsoleteCoroutinesApi

@ObsoleteCoroutinesApi
class ArrayBroadcastChannel<E>(capacity: Int) : BroadcastChannel<E> by BroadcastChannel(capacity)
