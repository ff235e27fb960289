/*
 * Shows a centred popup announcing a VIP coupon and leading the user to the VIP screen. The layout
 * is inflated in init. onViewCreated then binds it, fills the amount and condition from
 * couponBean, and wires close and use buttons that each report an event before dismissing. Finally
 * it reports the popup under pageName.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogGainVipCouponBinding
import com.quaronia.finevideo.module.user.vip.bean.VIPCouponBean
import com.quaronia.finevideo.ui.activity.VipActivity
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.RadioButtonUtils

class GainVIPCouponDialog(
    context: Context, val couponBean: VIPCouponBean
) : BasePopupWindow(context) {

    var selectedIndex = -1

    val pageName: String = StringDecoder.decodeStr("", "")

    lateinit var binding: DialogGainVipCouponBinding

    init {
        contentView = createPopupById(R.layout.dialog_gain_vip_coupon)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogGainVipCouponBinding.bind(contentView)

        RadioButtonUtils.applyFont(
            binding.tvCouponDenomination.context,
            binding.tvCouponDenomination,
            false,
            StringDecoder.decodeStr("", "")
        )

        // The coupon money is converted with toInt before display, so only the integer part
        // reaches the text view.
        binding.tvCouponDenomination.text = couponBean.couponMoney?.toInt().toString()

        binding.tvCouponUseCondition.text = couponBean.useCondition

        binding.ivBtnClose.setOnClickListener {
            TrackReporter.eventApp(
                pageName,
                StringDecoder.decodeStr("", ""),
                null,
                null
            )
            dismiss(true)
        }

        binding.ivBtnUse.setOnClickListener {
            TrackReporter.eventApp(
                pageName,
                StringDecoder.decodeStr("", ""),
                null,
                null
            )
            // The use button requests VipActivity with one string extra and only then dismisses
            // the popup.
            context.startActivity(
                Intent(context, VipActivity::class.java).apply {
                    putExtra(
                        StringDecoder.decodeStr("", ""),
                        StringDecoder.decodeStr("", "")
                    )
                }
            )
            dismiss(true)
        }

        TrackReporter.reportByTrackMap(pageName, StringDecoder.decodeStr("", ""), null)
    }

    var disposable: Disposable? = null

    /**
     * Teardown resets selectedIndex to -1 and disposes any subscription held in disposable; a null
     * disposable is skipped by the safe call.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectedIndex = -1
        disposable?.dispose()
    }
}
