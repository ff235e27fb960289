package unnamed

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.quaronia.finevideo.R

/** The avatar's menu on the profile page: one row that leads to choosing a new picture. */
class PhotoMenu private constructor() {
    private var popup: PopupWindow? = null

    /** Shows the menu below [anchor]; a tap on its row hands [anchor] to [onChange]. */
    fun show(activity: Activity, anchor: View, onChange: (View) -> Unit) {
        dismissAll()
        if (activity.isFinishing) return
        popup = showMenuPopup(activity, anchor, listOf(R.string.photo_menu_change to { _: View -> onChange(anchor) }))
    }

    fun dismissAll() {
        popup?.dismiss()
        popup = null
    }

    companion object {
        private val instance = PhotoMenu()

        @JvmStatic
        fun getInstance(): PhotoMenu = instance
    }
}
