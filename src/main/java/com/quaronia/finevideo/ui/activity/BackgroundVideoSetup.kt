/*
 * Plays the VIP screen's background video in a loop.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View

internal fun VipActivity.setupBackgroundVideoPlayback() {
    val videoView = getViewBinding().vvBg
    lifecycle.addObserver(getMediaPlayerObserver())
    videoView.setVideoPath(getViewModel().getBackgroundVideoPath())
    videoView.start()
    // Restarting on completion makes the clip repeat without end.
    videoView.setOnCompletionListener {
        videoView.start()
    }
    // The view only becomes visible 500 ms after start is called.
    videoView.postDelayed({
        videoView.visibility = View.VISIBLE
    }, 500)
}
