/*
 * Animates a temporary ImageView holding a drawable from a start view's position to a target point
 * inside a container layout. startFly adds the view and drives it with a ValueAnimator whose
 * BezierEvaluator curves the path, while updateFrame resizes and moves it on each frame. When the
 * animation ends, the view is removed and the listener, if set, is notified. The listener is read
 * only at that moment, so it may be set any time before the end.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quaronia.finevideo.utils.ArithHelper

class ImageFlyAnimator(private val layout: ViewGroup, private val startView: View) {
    private var listener: AnimationEndListener? = null

    interface AnimationEndListener {
        fun onAnimationEnd()
    }

    fun startFly(
        context: Context,
        animationTime: Long,
        flyDrawable: Drawable,
        endWidth: Int,
        endHeight: Int,
        endPointX: Float,
        endPointY: Float
    ): Boolean {
        val startWidth = startView.width
        val startHeight = startView.height
        // Size deltas are used per frame as start size plus delta times elapsed fraction. A start
        // width of 100 and endWidth of 300 give 200, so the width is 200 halfway through.
        val xScale: Int = endWidth - startWidth
        val yScale: Int = endHeight - startHeight
        val startPos = IntArray(2)
        val screenPos = IntArray(2)
        layout.getLocationInWindow(screenPos)
        startView.getLocationInWindow(startPos)
        val startPoint = PointF()
        val endPoint = PointF()
        val controllPoint = PointF()
        startPoint.x = startPos[0].toFloat()
        // y is made relative to the layout by subtracting the layout's window y, and x is used as
        // is.
        startPoint.y = (startPos[1] - screenPos[1]).toFloat()
        endPoint.x = endPointX + (endWidth - endWidth).toFloat() / 2
        // endPointY is taken as a window coordinate and shifted the same way as the start.
        endPoint.y = endPointY - screenPos[1]
        controllPoint.x = endPoint.x
        // A control point at the end x and start y makes the path leave horizontally and bend into
        // the end point.
        controllPoint.y = startPoint.y
        val flyingView = ImageView(context)
        // The view is added before any frame runs, so its layoutParams is non-null in updateFrame.
        layout.addView(flyingView)
        flyingView.setImageDrawable(flyDrawable)
        flyingView.x = startPoint.x
        flyingView.y = startPoint.y
        val valueAnimator =
            ValueAnimator.ofObject(BezierEvaluator(controllPoint), startPoint, endPoint)
        valueAnimator.addUpdateListener { animation ->
            updateFrame(
                startWidth,
                xScale,
                startHeight,
                yScale,
                flyingView,
                animation
            )
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                layout.removeView(flyingView)
                listener?.onAnimationEnd()
            }
        })
        valueAnimator.duration = animationTime
        valueAnimator.start()
        return true
    }

    fun setAnimationEndListener(listener: AnimationEndListener) {
        this.listener = listener
    }

    // Quadratic Bezier curve through the given control point
    inner class BezierEvaluator(private val controlPoint: PointF) :
        TypeEvaluator<PointF> {
        override fun evaluate(t: Float, startValue: PointF, endValue: PointF): PointF {
            val point = PointF()
            // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end. At t = 0.5 that is a quarter of
            // start, half of control and a quarter of end.
            point.x = ((1 - t) * (1 - t) * startValue.x
                    + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x)
            point.y = ((1 - t) * (1 - t) * startValue.y
                    + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y)
            return point
        }
    }

    companion object {
        private fun updateFrame(
            startWidth: Int,
            xScale: Int,
            startHeight: Int,
            yScale: Int,
            flyingView: ImageView,
            animation: ValueAnimator
        ) {
            // Size follows elapsed play time over duration, while position uses the animator's
            // interpolated fraction, so the two need not advance in step.
            val scale = ArithHelper.divide(animation.currentPlayTime, animation.duration)
            val params = flyingView.layoutParams
            params.width = (startWidth + xScale * scale).toInt()
            params.height = (startHeight + yScale * scale).toInt()
            flyingView.layoutParams = params
            val point = animation.animatedValue as PointF
            flyingView.x = point.x
            flyingView.y = point.y
            if (flyingView.visibility != View.VISIBLE) {
                flyingView.visibility = View.VISIBLE
            }
        }
    }
}
