/*
 * Hints at a view pager's next page by faking a drag. startSwipeHint begins a fake drag and
 * animates an offset from 0 to a third of the width leftward and back, feeding each frame's change
 * to fakeDragBy. stopSwipeHint cancels it and ends the drag, and hint holds the one running
 * animator.
 */
package com.quaronia.finevideo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A ViewPager that can hint that the next page is a swipe away: it drags itself part way left and back. */
class SwipeHintViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var hint: ValueAnimator? = null

    fun startSwipeHint() {
        // Ends any running hint first so two animators never drive the same fake drag.
        stopSwipeHint()
        // With fewer than two pages there is nothing to hint at, and nothing runs if beginFakeDrag
        // refuses.
        if ((adapter?.count ?: 0) < 2 || !beginFakeDrag()) return
        var last = 0f
        hint = ValueAnimator.ofFloat(0f, -width / 3f, 0f).apply {
            duration = 1200
            addUpdateListener {
                val value = it.animatedValue as Float
                // fakeDragBy takes a delta, so each frame sends the change since the last one: on
                // a 900 px pager the value runs 0 to -300 and back, moving by value - last.
                if (isFakeDragging) fakeDragBy(value - last)
                last = value
            }
            // cancel in stopSwipeHint also ends the animation, so the isFakeDragging check keeps
            // endFakeDrag from being called twice.
            doOnEnd { if (isFakeDragging) endFakeDrag() }
            start()
        }
    }

    fun stopSwipeHint() {
        hint?.cancel()
        hint = null
        if (isFakeDragging) endFakeDrag()
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) = addListener(object : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) = action()
    })
}
