/*
 * Waits 2000 ms, then shows interactiveAd if non-null; cancelling during the wait skips the show.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.delay

internal suspend fun MainActivity.prepareInteractiveAdLoaded() {
    delay(2000L)
    interactiveAd?.show(this@prepareInteractiveAdLoaded)
}
