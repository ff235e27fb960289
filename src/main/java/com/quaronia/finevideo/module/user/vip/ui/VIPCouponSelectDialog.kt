/*
 * A bottom sheet that shows the first coupon of an OwnedCouponsBean beside a checkbox. When the
 * sheet is dismissed, it passes the checkbox state to onSelectedListener.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVipCouponSelectBinding
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import unnamed.DensityUtils as DpConverter
class VIPCouponSelectDialog(
    val isSelected:Boolean = false,
    val couponInfo: OwnedCouponsBean = OwnedCouponsBean(null, 0),
    private val layoutResId: Int = R.layout.dialog_vip_coupon_select,
    var onSelectedListener:((Boolean)->Unit)? = null
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVipCouponSelectBinding

    override fun getLayoutId(): Int {
        return layoutResId
    }

    /**
     * The sheet takes the full screen height.
     */
    override fun getDialogHeight(): Int {
        return DpConverter.getScreenHeight()
    }

    override fun getFooterView() = null
    override fun getHeaderView() = null


    //业务逻辑
    override fun initView() {
        binding = DialogVipCouponSelectBinding.bind(getContentView()!!)
        binding.ivBtnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.cbSelect.isChecked = isSelected
        // With no coupons the method returns before the dismiss listener is added, so
        // onSelectedListener is never called; the default couponInfo, with a null list, takes this
        // path.
        if (couponInfo.couponseListDtos.isNullOrEmpty()) {
            return
        }
        // Only the first coupon is displayed.
        var dtos = couponInfo.couponseListDtos[0]
        binding.tvCouponDenomination.text = "${dtos.couponMoney}"
        binding.tvCouponUseCondition.text = dtos.useCondition
        binding.tvCouponIntroduction.text = dtos.description
        binding.tvValidityPeriod.text = dtos.effectTime
        // Tapping anywhere on the coupon card toggles the checkbox.
        binding.clCouponContainer.setOnClickListener {
            binding.cbSelect.performClick()
        }
        addDismissListener(object : BaseBottomSheetFragment.DismissListener {
            override fun dismiss() {
                onSelectedListener?.invoke(binding.cbSelect.isChecked)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback so the caller's lambda is not held after the sheet is destroyed.
        onSelectedListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
