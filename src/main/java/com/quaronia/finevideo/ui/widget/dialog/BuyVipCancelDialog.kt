package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogBuyVipCancelBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.TrackReporter

/**
 * Shown when a VIP purchase did not go through: it names the plan's price and asks whether to buy again
 * ([BuyVipCancelListener.onBuyVipCancelResult] true) or leave it (false).
 */
class BuyVipCancelDialog(
    activity: Activity,
    private val listener: BuyVipCancelListener,
    private val source: String
) : BasePopupWindow(activity) {

    interface BuyVipCancelListener {
        fun onBuyVipCancelResult(isLogin: Boolean)
    }

    private lateinit var binding: DialogBuyVipCancelBinding
    private var unitPrice = 0.0

    init {
        setContentView(createPopupById(R.layout.dialog_buy_vip_cancel))
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogBuyVipCancelBinding.bind(contentView)
        binding.tvBtnContinue.setOnClickListener { answer(true) }
        binding.tvBtnGiveUp.setOnClickListener { answer(false) }
    }

    private fun answer(buyAgain: Boolean) {
        TrackReporter.trackClick(source, binding.tvBtnContinue.text, buyAgain)
        dismiss()
        listener.onBuyVipCancelResult(buyAgain)
    }

    /** The price of the plan not bought. */
    fun setUnitPrice(price: Double) {
        unitPrice = price
        binding.tvPrice.text = price.toString()
    }

    fun showWithPrice(price: Double) {
        setUnitPrice(price)
        showPopupWindow()
    }
}
