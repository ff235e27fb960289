package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quaronia.finevideo.R

/** The avatar's menu on the profile page: a row to take a photo and one to pick a picture from the album. */
class PhotoMenu private constructor() {
    private var popup: PopupWindow? = null

    /** Shows the menu below [anchor]; a tap on a row hands that row ([R.id.tv_take_photo] or [R.id.tv_select_album]) to [onChange]. */
    fun show(activity: Activity, anchor: View, onChange: (View) -> Unit) {
        dismissAll()
        if (activity.isFinishing) return
        popup = showMenuPopup(activity, anchor, listOf(R.string.photo_menu_take_photo to onChange, R.string.photo_menu_select_album to onChange))
            .also {
                val rows = it.contentView as ViewGroup
                rows.getChildAt(0).id = R.id.tv_take_photo
                rows.getChildAt(1).id = R.id.tv_select_album
            }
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
