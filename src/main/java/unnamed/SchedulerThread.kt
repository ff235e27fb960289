@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.scheduling.CoroutineScheduler

/**
 * True when the thread is a scheduler worker in the CPU_ACQUIRED state.
 */
internal fun mayNotBlock(thread: Thread): Boolean =
    thread is CoroutineScheduler.Worker && thread.state == CoroutineScheduler.WorkerState.CPU_ACQUIRED


val Thread.isSchedulerWorker: Boolean get() = this is CoroutineScheduler.Worker
