/*
 * Suspends the calling coroutine for 3000 ms. Cancelling the coroutine ends the wait early with a
 * CancellationException.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.delay

internal suspend fun VipActivity.delayRecordAnimation() {
    delay(3000)
}
