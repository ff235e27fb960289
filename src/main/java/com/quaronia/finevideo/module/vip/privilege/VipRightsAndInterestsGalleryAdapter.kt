/*
 * Supplies a looping gallery of VIP rights cards, each an image resource with a primary and a
 * secondary text. The adapter reports Int.MAX_VALUE items, and getItem maps any position onto the
 * backing list with a modulo, so the cards repeat as the user scrolls. createDefaultRights builds
 * the fixed list of eight entries that callers can pass to the constructor.
 */
package com.quaronia.finevideo.module.vip.privilege

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import unnamed.ImageTextItem
import unnamed.StringDecoder as StringResources
class VipRightsAndInterestsGalleryAdapter(data: List<ImageTextItem>) :
    BaseQuickAdapter<ImageTextItem, BaseViewHolder>(R.layout.item_vip_rights_and_interests_gallery, data) {

    companion object {
        /**
         * Each call returns a new mutable list that holds the same eight entries in a fixed order,
         * each pairing a mipmap icon with two decoded strings.
         */
        fun createDefaultRights(): MutableList<ImageTextItem> {
            return mutableListOf(
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_dress_up_video,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_remove_watermark,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_hair_style,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_photo_singing,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_age_generation,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_image_matting,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_photo_convert,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                ),
                ImageTextItem(
                    R.mipmap.ic_vip_rights_and_interests_comic_avatar,
                    StringResources.decode("", ""),
                    StringResources.decode("", "")
                )
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: ImageTextItem) {
        holder.setImageResource(R.id.iv_image, item.imgResId)
        holder.setText(R.id.tv_primary_txt, item.primaryTxt)
        holder.setText(R.id.tv_sub_txt, item.subTxt)
        // The tag icon shows only on the card whose primary text equals this decoded string, and
        // stays hidden on all the others.
        holder.setVisible(R.id.iv_tag, item.primaryTxt == StringResources.decode("", ""))
    }

    override fun getItemViewType(position: Int): Int {
        // The position is reduced modulo the header count plus the data count, with a floor of 1
        // so the modulo never divides by zero. With no headers and 8 items, position 19 becomes 3.
        return super.getItemViewType(position % ((headerLayoutCount + data.size).takeIf { it > 0 } ?: 1))
    }

    // positions wrap around the data so the gallery scrolls endlessly
    override fun getItem(position: Int): ImageTextItem? {
        // With 8 items, position 17 maps to index 1.
        return mData[position % data.size]
    }

    override fun getItemCount(): Int {
        // The real data size is used only in the modulo mappings above, so the list can scroll
        // almost without end.
        return Int.MAX_VALUE
    }
}
