/*
 * Scrolls the list sideways with one Runnable that, while running is true, shifts it by step
 * pixels and re-posts itself every 16 ms. start cancels any pending run first, and detaching from
 * the window stops it.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list that scrolls itself sideways once [start]ed: [step] pixels a frame, after [delayMs]; [stop] halts it. */
class AutoPollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var step = 0
    private var running = false

    private val poll = object : Runnable {
        override fun run() {
            if (!running) return
            scrollBy(step, 0)
            postDelayed(this, FRAME_MS)
        }
    }

    fun start(step: Int, delayMs: Long) {
        this.step = step
        // Removes a pending run left from an earlier start, so only one chain of posts goes on.
        stop()
        running = true
        postDelayed(poll, delayMs)
    }

    fun stop() {
        running = false
        removeCallbacks(poll)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
