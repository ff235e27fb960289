/*
 * Draws a prize wheel from a wheel config and animates a spin that lands on a slice of the winning
 * reward type. setWheelConfig stores the config and schedules a redraw. Each onDraw then lays out
 * one equal pie slice per lottery response, in position order, with the name along the slice chord
 * and the reward icon near the rim. The same draw records each slice's angle range under its
 * reward type. spin reads those ranges to pick a landing angle, then animates a float that the
 * update listener copies into wheelAngle, reporting start and stop to WheelListener unless the
 * stopping flag is set; before the first draw no ranges exist and the picked angle is 0.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType

import kotlin.random.Random
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import unnamed.StringDecoder
import unnamed.dpToPx

/**
 * 大转盘
 */
class AdFocusedUserWheelInnerPanView : View {

    companion object {
        /**
         * 行数
         */
        const val ROW_COUNT = 3

        /**
         * 列数
         */
        const val COLUMN_COUNT = 2
    }

    /**
     * Source of the slices and of the winning reward; while null, nothing is drawn and spin does
     * nothing.
     */
    private var wheelConfig: AdFocusedUserActivityWheelConfig? = null

    /**
     * 转动监听器
     */
    interface WheelListener {
        /**
         * Called when a spin animation starts, unless spin was called with stopping = true.
         */
        fun onWheelStart()
        /**
         * Called when the animation finishes or when a new spin cancels a running one, unless
         * stopping is true at that moment, so stopSpin never triggers it.
         */
        fun onWheelStop()
    }

    /**
     * 转动监听器
     */
    var wheelListener: WheelListener? = null

    /**
     * 记录每个扇面的角度范围，key为奖品类型，value为该类型各扇面的角度范围
     */
    private val sectorPositions: HashMap<Int, ArrayList<Pair<Float, Float>>> = HashMap()

    /**
     * 缓存奖品Bitmap
     */
    private val bitmapCache: HashMap<Int, Bitmap> = HashMap()

    /**
     * 半径
     */
    private var radius: Float =
        resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter) / 2

    /**
     * 扇面画笔
     */
    private var sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 转盘
     */
    private var wheelRect: RectF = RectF()

    /**
     * 文字画笔
     */
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12.dpToPx(context).toFloat()
        style = Paint.Style.FILL
        color = Color.parseColor(StringDecoder.decode("", ""))
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    /**
     * 用于路径绘制
     */
    private var arcPath = Path()

    /**
     * 路径测量
     */
    private var pathMeasure = PathMeasure()

    /**
     * 奖品图片位置
     */
    private var bitmapRect = RectF()

    /**
     * 奖品图片Matrix
     */
    private var bitmapMatrix = Matrix()

    /**
     * 奖品图片画笔
     */
    private var bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * 当前旋转角度
     */
    private var wheelAngle = 0f

    /**
     * 为true时不回调监听器
     */
    private var stopping = false

    /**
     * 每个扇面的角度
     */
    private var sliceAngle = 0f

    /**
     * 是否正在转动
     */
    var wheeling = false

    /**
     * Runs from the current wheelAngle to the target chosen in spin over 3000 ms; spin replaces
     * both values given here before every start.
     */
    private var wheelAnimator: ObjectAnimator =
        ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), wheelAngle, wheelAngle)
            .apply {
                duration = 3000
                interpolator = AccelerateDecelerateInterpolator()
                // Keeps wheelAngle in step with the animation, so a later spin starts from the
                // angle this one reached.
                addUpdateListener { animation ->
                    wheelAngle = animation.animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        wheeling = true
                        if (!stopping) {
                            wheelListener?.onWheelStart()
                        }
                    }

                    // Runs on normal completion and also after cancel() of a running animation, so
                    // stopSpin and a re-spin both pass through here.
                    override fun onAnimationEnd(animation: Animator) {
                        wheeling = false
                        if (!stopping) {
                            wheelListener?.onWheelStop()
                        }
                        // Folds the final angle back into one turn: a target of 2490 ends as 2490
                        // % 360 = 330, while a value at or below 360, such as 100, becomes 360 −
                        // 100 = 260.
                        wheelAngle =
                            if (wheelAngle > 360f) wheelAngle % 360 else abs(wheelAngle - 360)
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                })
            }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 挑选接下来需要滚到的角度
     */
    private fun pickTargetAngle(nextRewardConfig: AdFocusedUserWheelNextRewardConfig): Float {
        // Ranges are measured clockwise from 12 o'clock as recorded in drawWheel; they are absent
        // before the first draw or when no slice carries this type, and then 0 is returned.
        val sortedPositions = sectorPositions[nextRewardConfig.type]
        if (sortedPositions.isNullOrEmpty()) {
            return 0f
        }
        // 随机选取该奖品类型的一个扇面
        val sectorPair = sortedPositions[Random.nextInt(sortedPositions.size)]
        // Random.nextInt(1, until) needs until above 1, so half a slice must be at least 3
        // degrees, which allows at most 60 slices; with 6 slices the half is 30 and the offset is
        // 1 to 28.
        val sectorAngleQuarter = (sliceAngle / 2).toInt() // 扇面角度的一半
        // 在扇面起始角度上加一个随机偏移量
        val angleGap = Random.nextInt(1, sectorAngleQuarter - 1)
        // The offset is added to the slice's start edge, so the result lies in the first half of
        // the slice; with 6 slices the slice at index 1 spans 30 to 90, and a gap of 10 gives 40.
        val targetAngle = sectorPair.first + angleGap
        // Results above 360 wrap, and negative ones, which come from the top slice starting at
        // −sliceAngle/2, are mirrored by abs: −30 + 10 = −20 becomes 20.
        return if (targetAngle > 360) targetAngle % 360 else if (targetAngle < 0) abs(targetAngle) else targetAngle
    }

    /**
     * 获取奖品bitmap
     */
    private fun getRewardBitmap(rewardType: Int): Bitmap {
        // Unknown types get the gift box image, the same as GIFT_BOX.
        val rewardBitmapResId = if (rewardType == AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_full_life_vip
        } else if (rewardType == AdFocusedUserWheelRewardType.WEEK_VIP.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_week_vip
        } else if (rewardType == AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_single_time_card
        } else if (rewardType == AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_twice_times_card
        } else if (rewardType == AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_three_times_card
        } else if (rewardType == AdFocusedUserWheelRewardType.GIFT_BOX.type) {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
        } else {
            R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
        }
        // Each type's image is decoded once and reused on every later redraw; nothing here clears
        // the cache.
        val rewardBitmap = if (bitmapCache.containsKey(rewardType) && bitmapCache[rewardType] != null) {
            bitmapCache[rewardType]!!
        } else {
            BitmapFactory.decodeResource(context.resources, rewardBitmapResId)
                .apply {
                    bitmapCache[rewardType] = this
                }
        }
        return rewardBitmap
    }

    /**
     * 绘制转盘
     */
    private fun drawWheel(canvas: Canvas?) {
        // Nothing is drawn without a canvas, a config and at least one response.
        canvas ?: return
        val responses = wheelConfig?.lotteryResponses ?: return
        if (responses.isEmpty()) {
            return
        }
        // Sorting by position fixes the clockwise order of the slices, starting with the slice
        // centred at 12 o'clock.
        val sortedResponses = responses.sortedBy { it.position }
        // 扇区数
        val sectorCount = sortedResponses.size
        // 设置每个扇区的角度
        sliceAngle = 360f / sectorCount
        // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 and half a slice
        // centres slice 0 at the top; with 6 slices it sweeps from −120 to −60.
        val startAngle = -sliceAngle / 2f - 90f
        // 设置转盘区域
        wheelRect.set(0f, 0f, radius * 2f, radius * 2f)
        val centerX = wheelRect.centerX()
        val centerY = wheelRect.centerY()
        // wheelRect sits at the view's origin with a side of 2·radius, so these are the wheel
        // centre in view coordinates.
        val floatArray = arrayOf(centerX, centerY)
        // 每次重绘时清空扇面数据
        sectorPositions.clear()
        // The ranges were cleared just above, so each draw rebuilds them from the current config;
        // tempAngle advances by sliceAngle per slice.
        var tempAngle = startAngle
        val context = context
        for (i in 0 until sectorCount) {
            // Each range is stored shifted by +90 degrees, so slice 0 of 6 is recorded as −30 to
            // 30, which is the frame pickTargetAngle and spin use.
            val response = sortedResponses[i]
            // 记录该奖品类型扇面的角度范围
            addSectorPosition(response.type, (tempAngle + 90f) to (sliceAngle + tempAngle + 90f))
            // Even-indexed slices use the configured colour and odd ones use white, so
            // neighbouring slices alternate.
            sectorPaint.color = if (i % 2 == 0) Color.parseColor(StringDecoder.decode("", "")) else Color.WHITE
            canvas.drawArc(wheelRect, tempAngle, sliceAngle, true, sectorPaint)
            val prizeText = response.name
            arcPath.reset()
            arcPath.arcTo(wheelRect, tempAngle, sliceAngle)
            pathMeasure.setPath(arcPath, false)
            // 记录中间点坐标
            val pos1 = FloatArray(2)
            // Half the arc length gives pos1, the midpoint of the slice's outer arc, which later
            // anchors the icon.
            pathMeasure.getPosTan(pathMeasure.length / 2, pos1, null)
            //文字竖直偏离度
            val stransOffset = 11
            val stextHeight = stransOffset.dpToPx(context)
            val pos2 = FloatArray(2)
            val pos3 = FloatArray(2)
            // The arc's two end points become a straight chord that the name is drawn along; pos
            // is the chord's midpoint.
            pathMeasure.getPosTan(0f, pos2, null)
            pathMeasure.getPosTan(pathMeasure.length, pos3, null)
            arcPath.reset()
            arcPath.moveTo(pos2[0], pos2[1])
            arcPath.lineTo(pos3[0], pos3[1])
            pathMeasure.setPath(arcPath, false)
            val pos = FloatArray(2)
            pathMeasure.getPosTan(pathMeasure.length / 2, pos, null)
            // Distance from the arc midpoint to the chord midpoint, the sagitta of the slice; it
            // shrinks as the slice count grows.
            val realTextHeight = sqrt((pos1[0] - pos[0]).toDouble().pow(2.0).toFloat() +
                    (pos1[1] - pos[1]).toDouble().pow(2.0).toFloat())
            // Both branches give 2·stextHeight − realTextHeight as the vOffset below the chord, so
            // a deeper arc brings the text closer to the chord and a shallower one pushes it
            // further toward the centre.
            val textHeight = if (realTextHeight > stextHeight) {
                stextHeight - (realTextHeight - stextHeight)
            } else {
                stextHeight + (stextHeight - realTextHeight)
            }
            // Starting at half the chord length minus half the text width centres the name on the
            // chord.
            val length = textPaint.measureText(prizeText)
            canvas.drawTextOnPath(
                prizeText,
                arcPath,
                pathMeasure.length / 2 - length / 2,
                textHeight,
                textPaint
            )

            // 绘制奖品图标
            val rewardBitmap = getRewardBitmap(response.type)
            // The icon is a 44dp square whose centre sits 22dp + 31dp = 53dp inside the rim.
            val bitmapWidth = 44.dpToPx(context)
            arcPath.reset()
            arcPath.moveTo(pos1[0], pos1[1])
            arcPath.lineTo(floatArray[0], floatArray[1])
            // Moving from pos1 toward the centre by that share of the radius sets the icon centre;
            // with a 150px radius and a 53px distance, it lies 97px from the wheel centre.
            val centerDistance = bitmapWidth / 2 + 31.dpToPx(context)
            // 扇面弧中点到图片中点的距离与半径的比值
            val ratio = (centerDistance) / radius

            // 根据比例计算出新的x坐标
            val calcX = pos1[0] + (floatArray[0] - pos1[0]) * ratio
            // 根据比例计算出新的y坐标
            val calcY = pos1[1] + (floatArray[1] - pos1[1]) * ratio
            val halfBitmapWidth = bitmapWidth / 2
            bitmapRect.set(
                calcX - halfBitmapWidth,  // left
                calcY - halfBitmapWidth,  // top
                calcX + halfBitmapWidth,  // right
                calcY + halfBitmapWidth   // bottom
            )
            // Rotating by sliceAngle·i turns slice i's icon by the same angle its slice is turned
            // from the top slice, so each icon points along its own radius.
            bitmapMatrix.reset()
            bitmapMatrix.postScale(
                1f, 1f,
            )
            // 顺时针旋转
            bitmapMatrix.postRotate(
                sliceAngle * i,
                bitmapRect.centerX(),
                bitmapRect.centerY()
            )
            // 修改映射的矩形尺寸，bitmap的中点不变
            bitmapMatrix.mapRect(bitmapRect)
            // createBitmap bakes the rotation into a new bitmap on every draw, and that bitmap is
            // then scaled into the enlarged bitmapRect.
            canvas.drawBitmap(
                Bitmap.createBitmap(
                    rewardBitmap,
                    0,
                    0,
                    rewardBitmap.width,
                    rewardBitmap.height,
                    bitmapMatrix,
                    true
                ),
                null,
                bitmapRect,
                bitmapPaint
            )

            // The next slice starts where this one ended.
            tempAngle += sliceAngle
        }

    }

    /**
     * 旋转转盘
     */
    fun spin(stopping: Boolean = false) {
        // Without a config there is no winning reward to aim at.
        if (wheelConfig == null) return
        // The flag is set before cancel, because cancelling a running animation runs
        // onAnimationEnd, which reads the flag.
        this.stopping = stopping
        wheelAnimator.cancel()
        // Six full turns plus the complement of the picked angle: a picked 40 gives 2160 + 320 =
        // 2480, which onAnimationEnd folds to 320.
        val target =
            360 * 6 + (360 - pickTargetAngle(wheelConfig!!.winConfigResponse)) // 目标角度
        // The animation starts from the current angle, so a re-spin continues from where the last
        // run stopped or was cancelled.
        wheelAnimator.setFloatValues(wheelAngle, target)
        wheelAnimator.start()
    }

    /** Stops the pan where it stands, without telling the listener. */
    fun stopSpin() {
        // Setting the flag first makes the end callback triggered by cancel() skip onWheelStop;
        // the flag stays set until the next spin sets it from its argument.
        stopping = true
        wheelAnimator.cancel()
    }

    /**
     * 添加扇面
     */
    private fun addSectorPosition(
        index: Int,
        sector: Pair<Float, Float>
    ) {
        // Keyed by reward type; several slices may share a type, and an identical range is stored
        // only once.
        if (!sectorPositions.containsKey(index)) {
            sectorPositions[index] = arrayListOf(sector)
            return
        }
        val positions = sectorPositions[index] ?: ArrayList()
        if (positions.any { it == sector }) {
            return
        }
        positions.add(sector)
        sectorPositions[index] = positions
    }

    /**
     * Only stores the config and invalidates; slice ranges and sliceAngle are refreshed at the
     * next draw, not here.
     */
    fun setWheelConfig(wheelConfig: AdFocusedUserActivityWheelConfig) {
        this.wheelConfig = wheelConfig
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // All drawing happens here, and it also rebuilds the data that spin uses to pick its
        // target.
        drawWheel(canvas)
    }

}
