package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.blankj.utilcode.util.Utils

/** The frame of a VIP plan card: a gold border on a light fill when [selected], else a grey border. */
class DialogPlanSelectorDrawable(selected: Boolean) : GradientDrawable() {
    init {
        val density = Utils.getApp().resources.displayMetrics.density
        cornerRadius = 8 * density
        if (selected) {
            setColor(Color.rgb(0xFF, 0xF6, 0xE5))
            setStroke((2 * density).toInt(), Color.rgb(0xE5, 0xBB, 0x70))
        } else {
            setColor(Color.WHITE)
            setStroke((1 * density).toInt(), Color.rgb(0xD9, 0xD9, 0xD9))
        }
    }
}
