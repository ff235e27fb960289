package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem

/**
 * Opens a list's templates in a preview over the page: the covers side by side, swiped from the one tapped, with edit,
 * WeChat, save and QQ buttons that hand the template shown to the callback (edit also closes the preview).
 */
class TemplateNavigator private constructor() {
    private var popup: PopupWindow? = null

    fun openTemplate(activity: Activity, anchor: View, items: List<DiyTemplateItem>, position: Int, callback: TemplateActionCallback) {
        popup?.dismiss()
        if (activity.isFinishing || items.isEmpty()) return
        val pager = ViewPager2(activity).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            adapter = CoverAdapter(items)
            setCurrentItem(position.coerceIn(items.indices), false)
        }
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(activity)
        val window = PopupWindow(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager)
            addView(buttons)
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        val actions = listOf<Pair<Int, (DiyTemplateItem) -> Unit>>(
            R.string.template_preview_edit to { item -> window.dismiss(); callback.onEditClick(item) },
            R.string.template_preview_wechat to callback::onShareWechat,
            R.string.template_preview_save to callback::onSaveVideo,
            R.string.template_preview_qq to callback::onShareQq
        )
        for ((text, action) in actions) {
            buttons.addView(TextView(activity).apply {
                setText(text)
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(activity, R.color.template_preview_button_text))
                setPadding(0, padding, 0, padding)
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { action(items[pager.currentItem]) }
            })
        }
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.template_preview_background)))
        window.setOnDismissListener { if (popup === window) popup = null }
        popup = window
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    private class CoverAdapter(private val items: List<DiyTemplateItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            Glide.with(holder.itemView).load(items[position].coverUrl).into(holder.itemView as ImageView)
        }

        override fun getItemCount() = items.size
    }

    companion object {
        @JvmStatic
        val instance = TemplateNavigator()
    }
}
