/*
 * Shows a non-dismissable popup with payment compliance tips, a close button and an agree button,
 * plus inline links to service-agreement and privacy web pages. The companion functions build it
 * from a Context or a Fragment, store the agree callback, then show it. When the content view is
 * created, the popup binds the layout, builds the linked tips text and wires both buttons. Agree
 * runs the callback and then dismisses, while close only dismisses. A tracking event is reported
 * before each show.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.Fragment

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogPaymentComplianceTipsBinding
import com.quaronia.finevideo.ui.activity.CommonWebActivity

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.StringDecoder as StringResources
import unnamed.TrackReporter

class PaymentComplianceTipsDialog : BasePopupWindow {
    companion object {
        /**
         * The callback is stored before showPopupWindow, so it is set by the time the agree button
         * can be tapped.
         */
        fun show(context: Context, na: () -> Unit) {
            val paymentComplianceTipsDialog = PaymentComplianceTipsDialog(context)
            paymentComplianceTipsDialog.agreeCallback = na
            paymentComplianceTipsDialog.showPopupWindow()
        }

        fun showInFragment(fragment: Fragment, na: () -> Unit) {
            val paymentComplianceTipsDialog = PaymentComplianceTipsDialog(fragment)
            paymentComplianceTipsDialog.agreeCallback = na
            paymentComplianceTipsDialog.showPopupWindow()
        }
    }

    /**
     * Outside taps are disabled, so the popup closes only through the close or agree button.
     */
    constructor(context: Context) : super(context) {
        setContentView(createPopupById(R.layout.dialog_payment_compliance_tips))
        setPopupFadeEnable(true)
        setOutSideDismiss(false)
    }

    constructor(fragment: Fragment) : super(fragment) {
        setContentView(createPopupById(R.layout.dialog_payment_compliance_tips))
        setPopupFadeEnable(true)
        setOutSideDismiss(false)
    }

    /**
     * This is set only by the companion functions; when it is null, agree just dismisses.
     */
    private var agreeCallback: (() -> Unit)? = null

    /**
     * The binding is assigned before setupTipsText, which reads binding.tvTips and would throw on
     * an unset lateinit otherwise.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogPaymentComplianceTipsBinding.bind(contentView)
        // 文本设置点击隐私政策、用户协议事件
        setupTipsText()
        binding.ivBtnClose.setOnClickListener {
            TrackReporter.trackClick(
                StringResources.decode("", ""),
                StringResources.decode("", ""), null
            )
            dismiss()
        }
        // The callback runs before dismiss, so the caller acts on consent while the popup is still
        // showing.
        binding.tvBtnAgree.setOnClickListener {
            TrackReporter.trackClick(
                StringResources.decode("", ""),
                StringResources.decode("", ""), null
            )
            agreeCallback?.invoke()
            dismiss()
        }
    }

    private lateinit var binding: DialogPaymentComplianceTipsBinding

    /**
     * The event is reported on every show attempt, and the base class still decides whether the
     * show proceeds.
     */
    override fun onBeforeShow(): Boolean {
        TrackReporter.trackEvent(
            StringResources.decode("", ""),
            ""
        )
        return super.onBeforeShow()
    }

    /**
     * Each call builds a new Animation from a preset of AnimationLoader.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationRes.SHOW).build()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationRes.DISMISS).build()
    }

    /**
     * The tips text is the prefix, then appName, a space and userService, and the two link spans
     * cover the appName and userService ranges.
     */
    private fun setupTipsText() {
        val appName = getContext().getString(R.string.app_name) +  StringResources.decode("", "")
        val userService =  StringResources.decode("",
            "")
        val tipsText = SpannableStringBuilder()
        tipsText.append( StringResources.decode("", ""))
        tipsText.append(appName)
        tipsText.append(" ")
        tipsText.append(userService)
        // A tap opens CommonWebActivity with the service-agreement URL for the current channel,
        // passed under the decoded extra key.
        val userProtocolSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getContext().startActivity(Intent(getContext(), CommonWebActivity::class.java).apply {
                    putExtra(
                         StringResources.decode("", ""), ApiUrls.getServiceAgreementUrl(
                            ChannelConfig.instance.customActivityChannel)
                    )
                })
            }

            // Color.parseColor throws IllegalArgumentException if the decoded colour string is not
            // a valid colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =  Color.parseColor(StringResources.decode("", ""))
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getContext().startActivity(Intent(
                    getContext(),
                    CommonWebActivity::class.java
                ).apply {
                    putExtra(
                         StringResources.decode("", ""),
                        ApiUrls.getPrivacyAgreementUrl(
                            ChannelConfig.instance.customActivityChannel
                        )
                    )
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =  Color.parseColor(StringResources.decode("", ""))
            }
        }
        // indexOf takes the first match. For example, a prefix of length 5 and an appName of
        // length 4 give a span over 5..9, and userService then starts at 10, after the space.
        tipsText.setSpan(
            userProtocolSpan,
            tipsText.indexOf(appName),
            tipsText.indexOf(appName) + (appName).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )  // 设置不含头尾
        // If userService's characters also appeared earlier in the text, this span would cover
        // that first occurrence instead.
        tipsText.setSpan(
            privacySpan,
            tipsText.indexOf(userService),
            tipsText.indexOf(userService) + (userService).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )  // 设置不含头尾

        //需要设置这两个属性,文字点击才有效果
        binding.tvTips.highlightColor = Color.TRANSPARENT;
        binding.tvTips.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTips.text = tipsText
    }
}
