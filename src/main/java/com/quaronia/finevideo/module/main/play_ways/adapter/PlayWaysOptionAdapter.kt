/*
 * Renders FaceIcon entries as option cards in a BaseQuickAdapter list. For each row, convert takes
 * an icon, a card background and a text colour from three parallel when tables keyed on
 * actionType. In those tables, actionType 10 is split by whether redirectJson is non-empty. A
 * coloured corner tag is shown only when iconTag and specialTopicColor are both present. Card taps
 * go to the optional OnOptionClickListener, then to tracking.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2

class PlayWaysOptionAdapter(
    data: MutableList<FaceIcon>,
    private val listener: OnOptionClickListener?
) : BaseQuickAdapter<FaceIcon, BaseViewHolder>(R.layout.item_play_ways_option, data) {

    override fun convert(holder: BaseViewHolder, item: FaceIcon) {
        val context = holder.itemView.context

        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        loadIcon(context, ivImage, item)
        val clItem = holder.getView<ConstraintLayout>(R.id.cl_item)
        val tvTag = holder.getView<TextView>(R.id.tv_tag)
        holder.setText(R.id.tv_title, item.name)

        // 描述
        holder.setText(R.id.tv_desc, item.specialTopicDescribe)

        // ✅ 设置主标题 / 副标题颜色
        val textColorInt = Color.parseColor(getTextColor(item))
        holder.setTextColor(R.id.tv_title, textColorInt) // 主标题颜色
        holder.setTextColor(R.id.tv_desc, textColorInt)

        // ✅ 设置背景底图 动态资源
        clItem.setBackgroundResource(getBackgroundRes(item))
        //标签
        if (StringUtils2.isNotEmpty(item.iconTag)
            && StringUtils2.isNotEmpty(item.specialTopicColor)
            && item.specialTopicColor.startsWith(StringDecoder.decode("", ""))
        ) {
            tvTag.visibility = View.VISIBLE
            tvTag.text = item.iconTag
            // 动态设置标签背景色
            try {
                tvTag.setBackgroundDrawable(createTagBackground(item.specialTopicColor))
            } catch (e: Exception) {
                tvTag.visibility = View.GONE
            }
        } else {
            tvTag.visibility = View.GONE
        }

        // ✅ 设置点击事件
        clItem.setOnClickListener { view ->
            listener?.onOptionClick(item)
            // Runs after the callback, including when listener is null.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // 创建标签背景
    private fun createTagBackground(colorString: String): GradientDrawable {
        // dp2px scales 12 dp by screen density, for example 36 px at density 3.0.
        val radius: Float = SizeUtils.dp2px(12.0f).toFloat()
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor(colorString))
        // The radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Only the top-left and bottom-right corners are rounded.
        drawable.cornerRadii = floatArrayOf(
            radius, radius,  // 左上
            0f, 0f,  // 右上
            radius, radius,  // 右下
            0f, 0f // 左下
        )
        return drawable
    }

    private fun loadIcon(context: Context, imageView: ImageView, item: FaceIcon) {
        // Unmapped actionTypes such as 9 and 13 fall back to the photo studio icon. The same id is
        // passed as the last argument too.
        val iconResId = when (item.actionType) {
            1 -> R.mipmap.ic_home_jpcartoon
            2 -> R.mipmap.ic_home_face_pretty
            3 -> R.mipmap.ic_home_age_generation
            4 -> R.mipmap.ic_home_convert_photo
            5 -> R.mipmap.ic_home_ai_face_clone
            6 -> R.mipmap.ic_home_swap_gender
            7 -> R.mipmap.ic_home_hair_style
            8 -> R.mipmap.ic_home_ai_change_face
            // A non-empty redirectJson picks the ID photo icon, otherwise the photo studio icon.
            // getBackgroundRes and getTextColor use the same split, so icon, background and colour
            // stay consistent.
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) R.mipmap.ic_home_id_photo else R.mipmap.ic_home_photo_studio
            11 -> R.mipmap.ic_home_baby_predict
            12 -> R.mipmap.ic_home_image_matting
            14 -> R.mipmap.ic_home_image_animation
            else -> R.mipmap.ic_home_photo_studio
        }

        ImageLoader.loadResourceSimple(context, iconResId, imageView, iconResId)
    }

    private fun getBackgroundRes(item: FaceIcon): Int {
        // Uses the same keys as loadIcon except 14. Type 14 has its own icon but gets the default
        // photo studio background here.
        return when (item.actionType) {
            1 -> R.mipmap.bg_play_ways_option_cartoon
            2 -> R.mipmap.bg_play_ways_option_face_pretty
            3 -> R.mipmap.bg_play_ways_option_age_gendration
            4 -> R.mipmap.bg_play_ways_option_covert_photo
            5 -> R.mipmap.bg_play_ways_option_image_animation
            6 -> R.mipmap.bg_play_ways_option_swap_gender
            7 -> R.mipmap.bg_play_ways_option_hair_style
            8 -> R.mipmap.bg_play_ways_option_ai_face
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) R.mipmap.bg_play_ways_option_id_photo else R.mipmap.bg_play_ways_option_photo_studio
            11 -> R.mipmap.bg_play_ways_option_baby_predict
            12 -> R.mipmap.bg_play_ways_option_image_matting
            else -> R.mipmap.bg_play_ways_option_photo_studio
        }
    }

    /**
     * ✅ 获取文字颜色
     */
    private fun getTextColor(item: FaceIcon): String {
        // The returned string is parsed by convert for both the title and the description.
        // Unmapped types take the default branch.
        return when (item.actionType) {
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            3 -> StringDecoder.decode("", "")
            4 -> StringDecoder.decode("", "")
            5 -> StringDecoder.decode("", "")
            6 -> StringDecoder.decode("", "")
            7 -> StringDecoder.decode("", "")
            8 -> StringDecoder.decode("", "")
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            11 -> StringDecoder.decode("", "")
            12 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * The host implements this to handle a tapped option, or passes null to skip the callback.
     */
    interface OnOptionClickListener {
        fun onOptionClick(item: FaceIcon)
    }
}
