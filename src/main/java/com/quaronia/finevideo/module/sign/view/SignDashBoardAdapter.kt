/*
 * Binds a list of SignDayInfo entries into a recycler list of sign-in day cards with four item
 * types. The base adapter picks each card's layout from itemType, using the types registered in
 * init. convert then binds the matching view-binding class and fills in the money and a title from
 * buildDayTitle. For the two types that are not received, it also colours the title by whether it
 * equals a decoded label. The seventh-day type additionally starts an endless pulse, kept in the
 * shared animatorSet field so each new pulse cancels the previous one.
 */
package com.quaronia.finevideo.module.sign.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalReceivedBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayReceivedBinding
import com.noober.background.drawable.DrawableCreator
import unnamed.DensityUtils
import unnamed.SignDayInfo
import unnamed.StringDecoder

class SignDashBoardAdapter(signInfoList: List<SignDayInfo>) :
    BaseMultiItemQuickAdapter<SignDayInfo, BaseViewHolder>(signInfoList) {

    companion object {
        const val ITEM_TYPE_NORMAL = 1
        const val ITEM_TYPE_SEVENTH_DAY = 2
        /**
         * Received variants follow the pattern base type times ten plus one (1 becomes 11, 2
         * becomes 21); any itemType not handled in convert leaves its card unfilled.
         */
        const val ITEM_TYPE_NORMAL_RECEIVED = 11
        const val ITEM_TYPE_SEVENTH_DAY_RECEIVED = 21
    }
    /**
     * Each layout must contain the views its binding class in convert expects, because bind looks
     * them up by id and fails if one is missing.
     */
    init {
        addItemType(ITEM_TYPE_NORMAL, R.layout.item_sign_dash_board_normal)
        addItemType(ITEM_TYPE_NORMAL_RECEIVED,R.layout.item_sign_dash_board_normal_received)
        addItemType(ITEM_TYPE_SEVENTH_DAY, R.layout.item_sign_dash_board_seventh_day)
        addItemType(ITEM_TYPE_SEVENTH_DAY_RECEIVED, R.layout.item_sign_dash_board_seventh_day_received)
    }

    /**
     * A plain field for Java callers, holding the single running pulse, so only the most recently
     * bound seventh-day card keeps pulsing.
     */
    @JvmField
    var animatorSet: AnimatorSet? = null

    // Endless reversing pulse on both axes
    fun startPulseAnimation(view: View) {
        // Cancelling first stops the earlier card's pulse; without it, infinite animators would
        // pile up on recycled views.
        animatorSet?.cancel()
        animatorSet = AnimatorSet();
        // Scale runs from 1.05 to 1 in 300 ms, then reverses, so a full cycle takes 600 ms and
        // never ends on its own.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1.05f, 1f)
            .apply {
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                duration = 300
            }
        val scaleYAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1.05f, 1f)
            .apply {
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                duration = 300
            }
        // Playing together keeps both animators in step.
        animatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet?.start();
    }

    override fun convert(helper: BaseViewHolder, item: SignDayInfo?) {
        // A null item leaves the holder's views unchanged.
        val model = item ?: return
        when (model.itemType) {
            ITEM_TYPE_NORMAL -> {
                val binding = ItemSignDashBoardNormalBinding.bind(helper.itemView)
                binding.tvMoney.text = model.money()
                val dayTitle = buildDayTitle(model)
                binding.tvTitleDay.text = dayTitle
                // Background and text colour both depend on whether the title equals a decoded
                // label rather than a day number.
                val bgColor = if (dayTitle == StringDecoder.decode("", "")) {
                    Color.parseColor(StringDecoder.decode("", ""))
                } else {
                    Color.parseColor(StringDecoder.decode("", ""))
                }
                // -1 is opaque white as an ARGB int, used when the title equals the label.
                val textColor = if (dayTitle != StringDecoder.decode("", "")) {
                    Color.parseColor(StringDecoder.decode("", ""))
                } else {
                    -1
                }
                // Converted from 4dp with the item's context, so it scales with density; only the
                // last two corner arguments get this radius.
                val radius4Dp = DensityUtils.dpToPx(4, helper.itemView.context).toFloat()
                binding.tvTitleDay.setTextColor(textColor)
                binding.tvTitleDay.background = DrawableCreator.Builder()
                    .setCornersRadius(0.0F, 0.0f, radius4Dp, radius4Dp)
                    .setSolidColor(
                        bgColor
                    ).build()

            }
            // Received cards set only money and title, with no colouring or pulse.
            ITEM_TYPE_NORMAL_RECEIVED -> {
                val binding = ItemSignDashBoardNormalReceivedBinding.bind(helper.itemView)
                binding.tvMoney.text = model.money()
                val dayTitle = buildDayTitle(model)
                binding.tvTitleDay.text = dayTitle
            }
            ITEM_TYPE_SEVENTH_DAY -> {
                val binding = ItemSignDashBoardSeventhDayBinding.bind(helper.itemView)
                binding.tvMoney.text = model.money()
                val dayTitle = buildDayTitle(model)
                binding.tvTitleDay.text = dayTitle
                val bgColor = if (dayTitle == StringDecoder.decode("", "")) {
                    Color.parseColor(StringDecoder.decode("", ""))
                } else {
                    Color.parseColor(StringDecoder.decode("", ""))
                }
                val textColor = if (dayTitle != StringDecoder.decode("", "")) {
                    Color.parseColor(StringDecoder.decode("", ""))
                } else {
                    -1
                }
                val radius4Dp = DensityUtils.dpToPx(4, helper.itemView.context).toFloat()
                binding.tvTitleDay.setTextColor(textColor)
                binding.tvTitleDay.background = DrawableCreator.Builder()
                    .setCornersRadius(0.0F, 0.0f, radius4Dp, radius4Dp)
                    .setSolidColor(bgColor).build()
                // Every bind restarts the pulse, because startPulseAnimation cancels any running
                // set first.
                startPulseAnimation(binding.clRedpacket)
            }
            ITEM_TYPE_SEVENTH_DAY_RECEIVED -> {
                val binding = ItemSignDashBoardSeventhDayReceivedBinding.bind(helper.itemView)
                binding.tvMoney.text = model.money()
                val dayTitle = buildDayTitle(model)
                binding.tvTitleDay.text = dayTitle
            }
        }
    }

    /**
     * Two cases return decoded labels instead of a number: todayStatus 0 with signDay 2 and day 3
     * gives the first, and todayStatus 1 with signDay 3 and day 3 gives the second.
     */
    fun buildDayTitle(info: SignDayInfo): String {
        if (info.todayStatus() == 0 && info.signDay() == info.day() - 1) {
            return StringDecoder.decode("", "")
        } else if (info.todayStatus() == 1 && info.day() == info.signDay()) {
            return StringDecoder.decode("", "")
        }
        // Each day from 1 to 7 yields just its number as text, so day 5 gives "5"; any other day
        // gives an empty title, which matches neither label in convert.
        return when (info.day()) {
            1 -> {
                "" + info.day() + ""
            }
            2 -> {
                "" + info.day() + ""
            }
            3 -> {
                "" + info.day() + ""
            }
            4 -> {
                "" + info.day() + ""
            }
            5 -> {
                "" + info.day() + ""
            }
            6 -> {
                "" + info.day() + ""
            }
            7 -> {
                "" + info.day() + ""
            }
            else -> {
                ""
            }
        }
    }
}
