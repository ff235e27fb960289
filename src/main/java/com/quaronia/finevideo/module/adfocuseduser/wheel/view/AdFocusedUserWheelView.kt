/*
 * Builds a layered wheel widget in code. A full-size background image goes in first, then the
 * spinning inner pan, then a pointer, a center disc and a draw-count label; later children draw
 * over earlier ones, so init must keep this order. Each step gives its views generated ids and
 * applies constraints through a cloned ConstraintSet. Configuration reaches the pan and label only
 * through bindConfigLater, which posts the update. The spin controls and the listener are
 * forwarded to the pan created during init.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import unnamed.DensityUtils
import unnamed.StringDecoder

class AdFocusedUserWheelView : ConstraintLayout {

    /**
     * Set once in addInnerPan during init; every public control method forwards to it and does
     * nothing while it is null.
     */
    private var innerPanView: AdFocusedUserWheelInnerPanView? = null
    private var drawCountText: TextView? = null
    /**
     * Initialized above the init block, which Kotlin runs in declaration order, so it is ready
     * when addCenterViews formats the placeholder text.
     */
    private val drawCountFormat: String = StringDecoder.decode("", "")

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // The constraints below name this view's own id as the parent, so a view without an id
        // gets a generated one before any child is connected.
        if (id == NO_ID) id = generateViewId()
        addBackground()
        addInnerPan()
        addCenterViews()
    }

    private fun addBackground() {
        ImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setImageResource(R.mipmap.bg_activity_ad_focused_user_wheel_pan)
            adjustViewBounds = true
            addView(this)

            // ConstraintSet.clone requires every child to have an id and copies the constraints
            // already applied, so each add step keeps what earlier steps set up.
            ConstraintSet().run {
                clone(this@AdFocusedUserWheelView)
                connect(id, ConstraintSet.TOP, this@AdFocusedUserWheelView.id, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, this@AdFocusedUserWheelView.id, ConstraintSet.BOTTOM)
                connect(id, ConstraintSet.LEFT, this@AdFocusedUserWheelView.id, ConstraintSet.LEFT)
                connect(id, ConstraintSet.RIGHT, this@AdFocusedUserWheelView.id, ConstraintSet.RIGHT)
                applyTo(this@AdFocusedUserWheelView)
            }
        }
    }

    private fun addCenterViews() {
        val pointerImageView = ImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                DensityUtils.dp2px(84, context),
                DensityUtils.dp2px(84, context)
            ).apply {
                // The cloned set picks up this margin, so the pointer sits that far below the top
                // edge once its top is connected below.
                setMargins(
                    0, DensityUtils.dp2px(67, context), 0, 0
                )
            }
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_pointer)
            adjustViewBounds = true
            addView(this)
        }

        val centerImageView = ImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                DensityUtils.dp2px(146, context),
                DensityUtils.dp2px(146, context)
            )
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_center)
            adjustViewBounds = true
            addView(this)
        }

        drawCountText = TextView(context).apply {
            id = generateViewId()
            // Shows the format filled with -1 and -1 until bindConfig replaces them with the real
            // counts.
            text = String.format(drawCountFormat, -1, -1)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Because the label's bottom is tied to the center image's bottom below, this
                // margin lifts it up inside that image.
                setMargins(0, 0, 0, DensityUtils.dp2px(51, context))
            }
            // Dip units keep the label the same size whatever the user's font-scale setting,
            // unlike sp.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            includeFontPadding = false
            addView(this)
        }

        ConstraintSet().run {
            clone(this@AdFocusedUserWheelView)
            connect(
                pointerImageView.id,
                ConstraintSet.TOP,
                id,
                ConstraintSet.TOP
            )
            connect(
                pointerImageView.id,
                ConstraintSet.LEFT,
                id,
                ConstraintSet.LEFT
            )
            connect(
                pointerImageView.id,
                ConstraintSet.RIGHT,
                id,
                ConstraintSet.RIGHT
            )

            connect(
                centerImageView.id,
                ConstraintSet.TOP,
                id,
                ConstraintSet.TOP
            )
            connect(
                centerImageView.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM
            )
            connect(
                centerImageView.id,
                ConstraintSet.LEFT,
                id,
                ConstraintSet.LEFT
            )
            connect(
                centerImageView.id,
                ConstraintSet.RIGHT,
                id,
                ConstraintSet.RIGHT
            )

            // The label is tied to the center image rather than to this view, so it stays
            // horizontally centered on the disc and follows it.
            connect(
                drawCountText!!.id,
                ConstraintSet.BOTTOM,
                centerImageView.id,
                ConstraintSet.BOTTOM
            )
            connect(
                drawCountText!!.id,
                ConstraintSet.LEFT,
                centerImageView.id,
                ConstraintSet.LEFT
            )
            connect(
                drawCountText!!.id,
                ConstraintSet.RIGHT,
                centerImageView.id,
                ConstraintSet.RIGHT
            )

            applyTo(this@AdFocusedUserWheelView)
        }
    }

    private fun addInnerPan() {
        AdFocusedUserWheelInnerPanView(context).apply {
            id = generateViewId()
            // Both sides come from one dimension resource, keeping the pan square; toInt drops any
            // fractional pixel.
            layoutParams = LayoutParams(
                resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter).toInt(),
                resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter).toInt()
            )
            innerPanView = this
            this@AdFocusedUserWheelView.addView(this)

            ConstraintSet().run {
                clone(this@AdFocusedUserWheelView)
                connect(
                    innerPanView!!.id,
                    ConstraintSet.TOP,
                    this@AdFocusedUserWheelView.id,
                    ConstraintSet.TOP
                )
                connect(
                    innerPanView!!.id,
                    ConstraintSet.BOTTOM,
                    this@AdFocusedUserWheelView.id,
                    ConstraintSet.BOTTOM
                )
                connect(
                    innerPanView!!.id,
                    ConstraintSet.LEFT,
                    this@AdFocusedUserWheelView.id,
                    ConstraintSet.LEFT
                )
                connect(
                    innerPanView!!.id,
                    ConstraintSet.RIGHT,
                    this@AdFocusedUserWheelView.id,
                    ConstraintSet.RIGHT
                )

                // With all four sides connected, a vertical bias of 0.57 puts 57 percent of the
                // free height above the pan. For example, a 400 px view and a 300 px pan leave 100
                // px free, giving 57 px above and 43 px below.
                setVerticalBias(innerPanView!!.id, 0.57f)

                applyTo(this@AdFocusedUserWheelView)
            }
        }
    }

    companion object {
        /**
         * Private to the companion yet able to read the view's private pan and label, so outside
         * code reaches it only through bindConfigLater.
         */
        private fun bindConfig(
            view: AdFocusedUserWheelView,
            config: AdFocusedUserActivityWheelConfig
        ) {
            view.innerPanView?.setWheelConfig(config)
            view.drawCountText?.text =
                (String.format(view.drawCountFormat, config.remainDraw, config.totalDrawNum))
        }
    }

    fun bindConfigLater(config: AdFocusedUserActivityWheelConfig) {
        // post queues the binding on the view's UI-thread message queue, so the pan and label are
        // updated on that thread even when this is called from another one.
        post {
            bindConfig(this, config)
        }
    }

    fun enableWheel() {
        innerPanView?.spin(true)
    }

    /** Spins the pan to the next reward, telling the listener as it starts and stops. */
    fun startRotate() {
        innerPanView?.spin()
    }

    fun disableWheel() {
        innerPanView?.stopSpin()
    }

    fun setWheelListener(listener: AdFocusedUserWheelInnerPanView.WheelListener) {
        innerPanView?.wheelListener = listener
    }

}
