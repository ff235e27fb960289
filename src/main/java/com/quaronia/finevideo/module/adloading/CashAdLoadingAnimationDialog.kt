/*
 * Shows a non-cancellable popup with a progress bar that animates from 1000 up to the bar's
 * maximum while an incentive ad loads. Showing the popup starts the animation, and finishLoading
 * ends it: it dismisses the popup and fires the callback once. The binding is set when the content
 * view is created, and the animation methods depend on it. With autoDismiss, a 1 s run closes the
 * popup by itself; otherwise a 5 s run stops at the maximum and waits for the caller.
 */
package com.quaronia.finevideo.module.adloading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCashAdLoadingAnimationBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

/**
 * 激励广告加载进度动画弹窗
 *
 * @param autoDismiss 自动消失 true, 默认 false
 * @param autoDismissListener 自动消失回调
 */
class CashAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated; startLoadingAnimation and finishLoading read it, so calling them
     * before the view is bound throws.
     */
    private lateinit var binding: DialogCashAdLoadingAnimationBinding
    /**
     * At most one progress animation is kept; each start cancels the previous one.
     */
    private var loadingAnimator: android.animation.ValueAnimator? = null

    companion object {
        const val LONG_DURATION_MS = 5_000L
        const val SHORT_DURATION_MS = 1_000L
    }

    init {
        setContentView(createPopupById(R.layout.dialog_cash_ad_loading_animation))
        // Outside taps and back press are disabled, so only finishLoading or an explicit dismiss
        // closes the popup.
        setOutSideDismiss(false)
        setOutSideTouchable(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogCashAdLoadingAnimationBinding.bind(contentView)
    }

    override fun onBeforeShow(): Boolean {
        // Restarts the progress on every show, from 1000 again.
        startLoadingAnimation()
        return super.onBeforeShow()
    }

    /**
     * Passing true snaps the bar to its maximum before closing. The callback is cleared after its
     * first call, so later calls never fire it again.
     */
    fun finishLoading(userLoadingEnd: Boolean = false) {
        loadingAnimator?.cancel()
        if (userLoadingEnd) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        dismiss()
        autoDismissListener?.invoke()
        autoDismissListener = null
    }

    fun startLoadingAnimation() {
        loadingAnimator?.cancel()
        // For example, with a maximum of 10000 and autoDismiss true, the bar climbs 1000 to 10000
        // in 1000 ms, slow at both ends.
        loadingAnimator = ValueAnimator.ofInt(1000, binding.pbProgress.max).apply {
            duration = if (autoDismiss) SHORT_DURATION_MS else LONG_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                binding.pbProgress.progress = animator.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (autoDismiss) {
                        // Only autoDismiss closes here; otherwise the bar rests at its maximum
                        // until the caller finishes.
                        finishLoading()
                    }
                }


                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        loadingAnimator?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        loadingAnimator?.cancel()
        // Dropping the reference makes the next show build a fresh animator.
        loadingAnimator = null
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().with(AnimationRes.FADE_IN).toShow()
    }
}
