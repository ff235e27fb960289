/*
 * Shows a dismissible popup that celebrates a doubled sign-in reward, counts the prize-pool total
 * up to its new value and shows sign-in progress according to the current sign-in day. Clicks on
 * either button are reported, and the popup closes. When it closes, the animation stops and the
 * sign config is passed to the activity's MainVM.
 */
package com.quaronia.finevideo.module.sign

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignDoubleRewardBinding
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.DensityUtils
import unnamed.SignRepository
import unnamed.StringDecoder
import unnamed.TrackReporter

class SignDoubleRewardDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    val reward: String,
    private val signConfig: SignConfig,
) :
    BasePopupWindow(activity) {
    private var eventName = StringDecoder.decode("", "")
    private lateinit var binding: DialogSignDoubleRewardBinding
    /**
     * Created on first use. For one second, each frame writes the formatted animated float into
     * tvTotalPrizePool.
     */
    private val prizePoolAnimator by lazy {
        ValueAnimator().apply {
            duration = 1000
            addUpdateListener { animation ->
                binding.tvTotalPrizePool.text = String.format(StringDecoder.decode("", ""), animation.animatedValue)
            }
        }
    }

    init {
        setContentView(createPopupById(R.layout.dialog_sign_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignDoubleRewardBinding.bind(contentView)
        // Both buttons report a click under eventName with popupSource, then dismiss. They differ
        // only in the decoded label.
        binding.flBtnBottomBtn.setOnClickListener {
            TrackReporter.reportClick(eventName, StringDecoder.decode("", ""), popupSource)
            dismiss()
        }
        binding.ivBtnClose.setOnClickListener {
            TrackReporter.reportClick(eventName, StringDecoder.decode("", ""), popupSource)
            dismiss()
        }
        binding.tvCongratulation.text = String.format(StringDecoder.decode("", ""), reward)
        // This has to run after binding is assigned, because the animation writes to binding
        // views.
        startPrizePoolAnimation()
        binding.tvMoneyRight.text = SignRepository.getMoney(7, signConfig)
        binding.tvMoneySeventh.text = SignRepository.getMoney(7, signConfig)
        // For signDay 3, the left label shows day 4 and the left money comes from getMoneyLeft(3).
        // Day 6, or any value other than 7 from 6 up, hides the left packet, sets progress to 4
        // and shifts the indicator. Day 7 shows only the seventh-day packet.
        when {
            signConfig.signDay < 6 -> {
                binding.tvPbLeft.text = String.format(StringDecoder.decode("", ""),
                    signConfig.signDay + 1)
                binding.tvMoneyLeft.text = SignRepository.getMoneyLeft(signConfig.signDay)
                binding.tvMoneyRight.text = SignRepository.getMoney(7, signConfig)
            }
            signConfig.signDay != 7 -> {
                binding.groupRedpacketLeft.visibility = View.GONE
                binding.ivBgRedpacketRight.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginEnd = DensityUtils.dpToPx(116, activity)
                }
                binding.pbSign.progress = 4
                binding.ivIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = DensityUtils.dpToPx(46, activity)
                }
            }
            else -> {
                binding.groupRedpacketLeft.visibility = View.GONE
                binding.groupPb.visibility = View.GONE
                binding.groupRedpacketRight.visibility = View.GONE
                binding.groupRedpacketSeventh.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With signMoney 10.5 and reward 0.5, the text first shows 10.0 and then animates from 10.0 to
     * 10.5. If either string is not numeric, a toast appears and the text is left as it was.
     * Cancelling first stops a running count from overlapping the new one.
     */
    fun startPrizePoolAnimation() {
        try {
            val totalPrizePool = signConfig.signMoney.toFloat()
            val newPrizePool = totalPrizePool - reward.toFloat()
            prizePoolAnimator.cancel()
            binding.tvTotalPrizePool.text = newPrizePool.toString()
            prizePoolAnimator.setFloatValues(newPrizePool, totalPrizePool)
            prizePoolAnimator.start()
        } catch (e: NumberFormatException) {
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
    }

    /**
     * The report is sent each time before the popup shows. The base result decides whether showing
     * goes ahead.
     */
    override fun onBeforeShow(): Boolean {
        TrackReporter.reportClose(eventName,popupSource)
        return super.onBeforeShow()
    }

    /**
     * Cancelling stops frame updates to views of a popup that is gone. The MainVM comes from the
     * activity's store, so code holding the same activity-scoped instance receives signConfig.
     */
    override fun onDismiss() {
        super.onDismiss()
        prizePoolAnimator.cancel()
        ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory())
            .get(MainVM::class.java)
            .postSignConfig(signConfig)
    }


    /**
     * Entry animation built from a shared animation config.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.getInstance().loadAnimation(AnimationRes.SHOW_CONFIG).create()
    }
}
