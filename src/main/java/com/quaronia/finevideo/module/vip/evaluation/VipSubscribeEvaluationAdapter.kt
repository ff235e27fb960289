/*
 * Binds each subscriber evaluation row: an avatar loaded as a circle, the nickname, content and
 * tag texts, a formatted creation time and a row of rounded thumbnails, one for each image URL.
 * BaseQuickAdapter calls convert for each position it shows and passes in a recycled holder, so
 * the view binding is rebuilt from that holder's view on every call.
 */
package com.quaronia.finevideo.module.vip.evaluation

import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribeEvaluationBinding
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.StringDecoder as StringResources
class VipSubscribeEvaluationAdapter : BaseQuickAdapter<VipSubscribeEvaluationItem, BaseViewHolder>(
    R.layout.item_vip_subscribe_evaluation
) {
    override fun convert(holder: BaseViewHolder, item: VipSubscribeEvaluationItem?) {
        val binding = ItemVipSubscribeEvaluationBinding.bind(holder.itemView)
        val context = holder.itemView.context
        // A null item skips all binding, so the recycled row keeps whatever the previous item left
        // in it.
        item?.apply {
            ImageLoader.loadCircle(context, headImg, binding.ivAvatar)
            binding.tvNickname.text = nickname
            binding.tvContent.text = evaluateContent
            binding.tvTag.text = imgTag
            // ctime is text that holds epoch milliseconds, so a value such as "abc" fails in
            // toLong and ends up in the catch below.
            try {
                binding.tvCreatedTime.text =
                    TimeUtils.millis2String(ctime.toLong(), StringResources.decode("", ""))
            } catch (e: Exception) {
                // an unparsable time leaves the field as it is
            }
            // Holders are recycled, so the old thumbnails must be cleared here, or the images of
            // earlier items would stay in the row next to the new ones.
            binding.llImg.removeAllViews()
            evaluateImgs.forEach { imgUrl ->
                val view = ImageView(context)
                // Each thumbnail is 73 by 78 dp, converted to pixels for the device density, with
                // an 8 dp gap after it.
                val  params = LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(73, context),
                    DensityUtils.dpToPx(78, context)
                )
                params.marginEnd = DensityUtils.dpToPx(8, context)
                view.layoutParams = params
                // Each thumbnail is drawn with an 8 dp radius on all four corners.
                ImageLoader.loadRoundedWithCornerType(
                    context,
                    imgUrl,
                    view,
                    DensityUtils.dpToPx(8, context),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
                binding.llImg.addView(view)

            }
        }
    }
}
