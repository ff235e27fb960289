/*
 * Shows a popup with a new user's cash balance, gift-task progress and withdraw progress, plus a
 * looping ticker of recent VIP records. The constructor sets up the popup window. onViewCreated
 * binds the views, wires click handlers that report events and mostly dismiss, then pulls config
 * and recent records from NewUserCashActivityMgr. bindConfig fills the text and progress bars and
 * moves the percent indicator through ConstraintSet bias. startVipRecordAnimator alternates
 * slide-in and slide-out phases through two shared animators, which onDismiss stops.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashProgressBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.ImageLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter

/**
 * <pre>
 *     desc   : 现金奖励中心弹窗
 * </pre>
 */
class NewUserCashProgressDialog(val activity: AppCompatActivity) :
    BasePopupWindow(activity) {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    private lateinit var binding: DialogNewUserCashProgressBinding

    /**
     * Flipped after every phase. It starts false, so the record brought in by the first slide
     * stays shown and then slides out.
     */
    private var toggled = false //为 true 时展示下一条记录，为 false 时停留后隐藏当前记录
    /**
     * Both animators are reused for every phase through setFloatValues. The translation animator's
     * end listener drives the loop.
     */
    private var translationAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * The content comes from the dialog layout, and touching outside the content dismisses the
     * popup.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_progress))
        setBackground(0)
        setOutSideDismiss(true)
        setOutSideTouchable(true)
    }

    /**
     * Reports the back press before the base class handles it.
     */
    override fun onBackPressed(): Boolean {
        TrackReporter.trackEvent(TAG, StringDecoder.decode("", ""), "")
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The binding must be set here, before bindConfig and startVipRecordAnimator touch it,
        // since it is lateinit.
        binding = DialogNewUserCashProgressBinding.bind(view)

        binding.viewBg.setOnClickListener {
            TrackReporter.trackEvent(TAG, StringDecoder.decode("", ""), "")
            dismiss()
        }

        binding.ivBtnGoToFinish.setOnClickListener {
            TrackReporter.trackEvent(TAG, StringDecoder.decode("", ""), "")
            dismiss()
        }

        binding.ivBtnWithdraw.setOnClickListener {
            TrackReporter.trackEvent(TAG, StringDecoder.decode("", ""), "")
            ToastUtils2.show(StringDecoder.decode("", ""), context)
        }

        // Opens the rules dialog on top of this one without dismissing it.
        binding.ivBtnQuestion.setOnClickListener {
            NewUserCashRuleDialog(context).showPopupWindow()
        }

        binding.ivBtnClose.setOnClickListener {
            TrackReporter.trackEvent(TAG, StringDecoder.decode("", ""), "")
            dismiss()
        }
        // With no config, the views keep their layout defaults.
        NewUserCashActivityMgr.getConfig()?.let {
            bindConfig(it)
        }
        NewUserCashActivityMgr.recentVipRecord?.let {
            // Null or empty lamps skip the ticker. This also keeps Random.nextInt from receiving
            // 0, which would throw.
            if (!it.lamps.isNullOrEmpty()) {
                startVipRecordAnimator(it.lamps)
            }
        }
    }

    private fun bindConfig(config: NewUserCashActivityConfig) {
        binding.tvBalance.text = config.userCashMoney.toString()

        // Equal counts hide the gift section. Otherwise, for example, 2 of 5 done gives the text
        // "2/5", max 5 and progress 2.
        if (config.taskTargetNum == config.userCompleteTaskNum) {
            binding.clProgressGift.visibility = View.GONE
        } else {
            binding.tvGiftMissionTitle.text =
                StringDecoder.decode("", "") + config.taskTargetNum + StringDecoder.decode("", "")
            binding.tvGiftProgress.text = "${config.userCompleteTaskNum}/${config.taskTargetNum}"
            binding.pbGiftProgress.max = config.taskTargetNum
            binding.pbGiftProgress.progress = config.userCompleteTaskNum
        }
        // The remaining amount is target minus balance, e.g. 10 and 3.5 give 6.5.
        val withdrawRemain = config.taskCash.toFloat() - config.userCashMoney.toFloat()
        // This percent feeds both the indicator text and, divided by 100, the horizontal bias. For
        // example, 35 becomes bias 0.35 and places the indicator 35% across.
        val withdrawIndicatorValue = ((config.userCashMoney / config.taskCash) * 100).toInt()
        updateWithdrawRemain(withdrawRemain)
        // Both values are truncated by toInt, so fractional amounts are dropped from the bar.
        binding.pbWithdrawProgress.max = config.taskCash.toInt()
        binding.pbWithdrawProgress.progress = config.userCashMoney.toInt()
        updateWithdrawIndicator(withdrawIndicatorValue)

        // 动态更新约束比例 将 withdrawIndicatorValue值 移到 提现进度的比例 同时会动态更新tvProgressWithdrawIndicator的边界约束到父布局的边界
        val constraintSet = ConstraintSet()
        // Cloning the container's current constraints means only the indicator's bias changes when
        // applied.
        constraintSet.clone(binding.clProgressWithdraw)
        constraintSet.setHorizontalBias(
            binding.tvProgressWithdrawIndicator.id, withdrawIndicatorValue / 100f
        )
        constraintSet.applyTo(binding.clProgressWithdraw)
    }

    private fun updateWithdrawIndicator(withdrawIndicatorValue: Int) {
        val text =
            StringDecoder.decode("", "") + withdrawIndicatorValue + "%"
        val colorCode = Color.parseColor(StringDecoder.decode("", ""))
        val spannable = SpannableString(text)
        // Colors the text from just after the first marker up to, but not including, the second
        // marker.
        spannable.setSpan(
            ForegroundColorSpan(colorCode),
            text.indexOf(StringDecoder.decode("", "")) + 1,
            text.indexOf(StringDecoder.decode("", "")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvProgressWithdrawIndicator.text = spannable
    }

    private fun updateWithdrawRemain(withdrawRemain: Float) {
        // Formats the remaining amount with a decoded pattern, then colors a segment of it the
        // same way as the indicator text.
        val text = String.format(
            StringDecoder.decode("", ""),
            withdrawRemain
        )
        val colorCode = Color.parseColor(StringDecoder.decode("", ""))
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(colorCode),
            text.indexOf(StringDecoder.decode("", "")) + 1,
            text.indexOf(StringDecoder.decode("", "")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvWithdrawRemain.text = spannable
    }

    private fun startVipRecordAnimator(lamps: List<RecentVipRecordResponse.LampsBean>) {
        // Any previous animators are cancelled before new ones replace the shared fields.
        alphaAnimator?.cancel()
        translationAnimator?.cancel()

        binding.clRecentVipRecord.visibility = View.VISIBLE
        // Each pick is random, so the same record can repeat.
        val recentVipRecord: RecentVipRecordResponse.LampsBean =
            lamps[Random().nextInt(lamps.size)]
        ImageLoader.loadBorderedWithColor(
            context,
            recentVipRecord.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )
        // The user name is cut to its first four characters, followed by the minutes and a decoded
        // suffix.
        val text =
            recentVipRecord.userName.take(4) + "" + recentVipRecord.timeMinutes + StringDecoder.decode("", "")
        binding.tvRecentVipRecordContent.text = text

        // Each phase moves the panel by its own measured height.
        val translationDistance: Int = binding.clRecentVipRecord.measuredHeight
        alphaAnimator = ObjectAnimator.ofFloat(
            binding.clRecentVipRecord,
            StringDecoder.decode("", ""),
            0f,
            1f
        ).apply {
            duration = 750L
        }

        translationAnimator = ObjectAnimator.ofFloat(
            binding.clRecentVipRecord,
            StringDecoder.decode("", ""),
            0f,
            translationDistance.toFloat()
        ).apply {
            duration = 750L
            // At every end of the translation, a coroutine is launched that waits until the
            // activity is resumed. The loop therefore pauses while the activity is in the
            // background.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    activity.lifecycleScope.launchWhenResumed {
                        alphaAnimator?.cancel()
                        // If toggled is true, a new record is shown, reset to 0 and slid 0→d while
                        // fading in. If it is false, the record is held for 3 seconds, then slid
                        // d→2d while fading out. With d = 60 the cycle is 0→60, hold, 60→120,
                        // reset, 0→60.
                        if (toggled) {
                            val item: RecentVipRecordResponse.LampsBean =
                                lamps[Random().nextInt(lamps.size)]
                            ImageLoader.loadBorderedWithColor(
                                activity,
                                item.userHeadUrl,
                                binding.ivRecentVipRecordHead,
                                true,
                                false
                            )
                            val text =
                                item.userName.take(4) + "" + item.timeMinutes + StringDecoder.decode("", "")
                            binding.tvRecentVipRecordContent.text = text
                            binding.clRecentVipRecord.translationY = 0f
                            translationAnimator?.setFloatValues(
                                0f,
                                translationDistance.toFloat()
                            )
                            alphaAnimator?.setFloatValues(0f, 1f)
                        } else {
                            // 当前记录停留 3 秒后再移出
                            withContext(Dispatchers.Default) {
                                delay(3000L)
                            }
                            translationAnimator?.setFloatValues(
                                translationDistance.toFloat(),
                                translationDistance.toFloat() * 2
                            )
                            alphaAnimator?.setFloatValues(1f, 0f)
                        }
                        toggled = !toggled
                        // The animators are restarted individually, and the translation's end
                        // re-enters this listener, which continues the loop.
                        alphaAnimator?.start()
                        translationAnimator?.start()
                    }
                }
            })
        }
        // Only the first phase uses an AnimatorSet, playing the fade and slide together for 750
        // ms.
        AnimatorSet().apply {
            playTogether(alphaAnimator, translationAnimator)
            start()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Listeners are removed before cancelling, because cancel on an Android animator also
        // calls onAnimationEnd, which would otherwise schedule another phase.
        translationAnimator?.removeAllListeners()
        translationAnimator?.cancel()
        alphaAnimator?.cancel()
    }

    /**
     * The show and dismiss animations come from AnimationLoader with the matching AnimationRes
     * config.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.SHOW)
            .build()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DISMISS)
            .build()
    }
}
