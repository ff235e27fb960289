/*
 * Binds subscription plans into fixed-width cards for the full-page list, using the same selection
 * and price logic as the dialog adapter, except that selection recolours only the total line.
 * convert compares each row's position with selectedPosition, fills the name, price, tag and
 * total, and routes the price through bindPriceJson. There the JSON config wins over the
 * bindPriceText split of the display amount. The highlight has to be changed through
 * setSelectedPosition so that the old and new rows are redrawn.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribePlanFullPageBinding
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import org.json.JSONObject
import unnamed.DialogPlanSelectorDrawable
import unnamed.StringDecoder
import unnamed.dpFloatToPx
import unnamed.dpToPx
import unnamed.hasContent
import unnamed.RadioButtonUtils

class FullPageVipSubscribePlanListAdapter :
    BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder>(R.layout.item_vip_subscribe_plan_full_page) {

    override fun convert(holder: BaseViewHolder, item: VIPSubscribePlanItem?) {
        if (data.isEmpty() || item == null) {
            return
        }
        val binding = ItemVipSubscribePlanFullPageBinding.bind(holder.itemView)
        item.countDown?.toLong()
        val layoutParams: ViewGroup.LayoutParams = binding.clItemVipSubscribePlan.layoutParams
        layoutParams.width = 107.333336f.dpFloatToPx(binding.clItemVipSubscribePlan.context)
        // Only the total line's colour depends on selection here; the three price views are never
        // recoloured by this adapter.
        if (holder.layoutPosition == selectedPosition) {
            binding.viewSelected.background = DialogPlanSelectorDrawable(true)
            binding.tvBottomPriceStr.setTextColor(
                Color.parseColor(StringDecoder.decodeStr("", "")))
        } else {
            binding.viewSelected.background = DialogPlanSelectorDrawable(false)
            binding.tvBottomPriceStr.setTextColor(
                Color.parseColor(StringDecoder.decodeStr("", "")))
        }
        binding.tvPlanName.text = item.commodityName
        bindPriceJson(
            item.configJson,
            item.showDayAmountStr,
            binding.tvPlanCustomPriceRmbUnitPrefix,
            binding.tvPlanCustomPrice,
            binding.tvPlanCustomPriceSuffix
        )
        // An item without tag text hides both the tag and the approval image, which still occupy
        // their space, since INVISIBLE does not remove views from layout.
        if (!item.showDoc.hasContent()) {
            binding.tvTopTag.visibility = View.INVISIBLE
            binding.ivImgApproval.visibility = View.INVISIBLE
        } else {
            // A specialTag of 1 pairs the approval image with a 31 dp left padding on the tag;
            // other values hide the image and use 8 dp.
            if (item.specialTag == 1) {
                binding.ivImgApproval.visibility = View.VISIBLE
                binding.tvTopTag.setPadding(31.dpToPx(holder.itemView.context),
                    binding.tvTopTag.paddingTop,
                    binding.tvTopTag.paddingRight,
                    binding.tvTopTag.paddingBottom)
            } else {
                binding.ivImgApproval.visibility = View.INVISIBLE
                binding.tvTopTag.setPadding(8.dpToPx(holder.itemView.context),
                    binding.tvTopTag.paddingTop,
                    binding.tvTopTag.paddingRight,
                    binding.tvTopTag.paddingBottom)
            }
            binding.tvTopTag.text = item.showDoc
            binding.tvTopTag.visibility = View.VISIBLE
        }
        item.showTotalAmountStr?.let {
            binding.tvBottomPriceStr.text = it
        }
    }

    /**
     * The fallback runs when hasContent rejects configJson or when parsing or applying the font
     * throws. If the font call throws, the prefix and amount have already been written, and the
     * fallback replaces them only if its own split succeeds.
     */
    fun bindPriceJson(
        configJson: String?,
        showDayAmount: String?,
        tvPlanCustomPriceRmbUnitPrefix: TextView,
        tvPlanCustomPrice: TextView,
        tvPlanCustomPriceSuffix: TextView
    ) {
        if (configJson.hasContent()) {
            try {
                val jsonObj = JSONObject(configJson!!)
                val prefixStr = jsonObj.optString(StringDecoder.decodeStr("", ""))
                val inSts = jsonObj.optString(StringDecoder.decodeStr("", ""))
                val subStr = jsonObj.optString(StringDecoder.decodeStr("", ""))
                tvPlanCustomPriceRmbUnitPrefix.text = prefixStr
                tvPlanCustomPrice.text = inSts
                RadioButtonUtils.applyFont(mContext,
                    tvPlanCustomPrice,
                    false,
                    StringDecoder.decodeStr("", ""))
                tvPlanCustomPriceSuffix.text = subStr
            } catch (e: Exception) {
                bindPriceText(showDayAmount,
                    tvPlanCustomPriceRmbUnitPrefix,
                    tvPlanCustomPrice,
                    tvPlanCustomPriceSuffix)
            }
        } else {
            bindPriceText(showDayAmount,
                tvPlanCustomPriceRmbUnitPrefix,
                tvPlanCustomPrice,
                tvPlanCustomPriceSuffix)
        }
    }

    /**
     * Example: with the marker at index 3 in a 6-character amount string, the prefix view gets
     * char 0, the amount view gets chars 1 to 2 and the suffix view gets chars 3 to 5, marker
     * included.
     */
    fun bindPriceText(
        showDayAmount: String?,
        tvPlanCustomPriceRmbUnitPrefix: TextView,
        tvPlanCustomPrice: TextView,
        tvPlanCustomPriceSuffix: TextView
    ) {
        if (showDayAmount.isNullOrEmpty()) {
            return
        }
        try {
            // indexOf yields -1 when the marker is absent, making substring(1, -1) throw. The
            // catch only prints the trace, leaving the prefix set and the other two views
            // unchanged.
            val index = showDayAmount.indexOf(StringDecoder.decodeStr("", ""))
            val prefix = showDayAmount.first().toString()
            tvPlanCustomPriceRmbUnitPrefix.text = prefix
            val price = showDayAmount.substring(1, index)
            tvPlanCustomPrice.text = price
            RadioButtonUtils.applyFont(mContext,
                tvPlanCustomPrice,
                false,
                StringDecoder.decodeStr("", ""))
            val subStr = showDayAmount.substring(index, showDayAmount.length)
            tvPlanCustomPriceSuffix.text = subStr
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public mutable field; assigning it directly changes which row reads as selected at its next
     * bind but triggers no refresh.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Equal positions return early; otherwise the previous and the new rows are notified, in that
     * order.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) {
            return
        }
        val lastPos = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPos)
        notifyItemChanged(selectedPosition)
    }
}
