package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.R

/** The "more" menu of the finished-work pages: a small list below the toolbar's more button. */
class MoreMenuHelper private constructor() {
    private var popup: PopupWindow? = null

    /** The video page's menu: edit again (when [showEdit]), delete (when [showCreation]), export. */
    fun show(
        activity: Activity, anchor: View, showCreation: Boolean, showEdit: Boolean,
        onEdit: (View) -> Unit, onDelete: (View) -> Unit, onExport: (View) -> Unit
    ) {
        open(activity, anchor, listOfNotNull(
            (R.string.more_menu_edit to onEdit).takeIf { showEdit },
            (R.string.more_menu_delete to onDelete).takeIf { showCreation },
            R.string.more_menu_export to onExport
        ))
    }

    /** The picture page's menu: edit again (when [showEdit]), delete, tips. */
    fun showMoreMenu(activity: Activity, anchor: View, showEdit: Boolean, onEdit: () -> Unit, onDelete: () -> Unit, onTips: () -> Unit) {
        open(activity, anchor, listOfNotNull(
            (R.string.more_menu_edit to { _: View -> onEdit() }).takeIf { showEdit },
            R.string.more_menu_delete to { _: View -> onDelete() },
            R.string.more_menu_tips to { _: View -> onTips() }
        ))
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }

    fun hide() = dismiss()

    private fun open(activity: Activity, anchor: View, items: List<Pair<Int, (View) -> Unit>>) {
        dismiss()
        if (activity.isFinishing) return
        popup = showMenuPopup(activity, anchor, items)
    }

    companion object {
        private val instance = MoreMenuHelper()

        @JvmStatic
        fun getInstance(): MoreMenuHelper = instance
    }
}

/** Shows a popup below [anchor] with one row per item (a string and what a tap on the row does). */
internal fun showMenuPopup(activity: Activity, anchor: View, items: List<Pair<Int, (View) -> Unit>>): PopupWindow {
    val padding = (12 * activity.resources.displayMetrics.density).toInt()
    val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    for ((text, onClick) in items) {
        list.addView(TextView(activity).apply {
            setText(text)
            setTextColor(ContextCompat.getColor(activity, R.color.menu_popup_text))
            setPadding(padding * 2, padding, padding * 2, padding)
            setOnClickListener(onClick)
        })
    }
    return PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.menu_popup_background)))
        isOutsideTouchable = true
        showAsDropDown(anchor)
    }
}
