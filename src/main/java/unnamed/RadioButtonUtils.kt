package unnamed

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/** Sets a text view's typeface from a font file in the app's assets. */
object RadioButtonUtils {

    /**
     * [fontPath] is the font's path in the assets; a font that can't be loaded leaves the view's
     * typeface as it is. [bold] adds a bold style on top of the font.
     */
    @JvmStatic
    fun applyFont(context: Context, textView: TextView, bold: Boolean, fontPath: String) {
        val font = try {
            Typeface.createFromAsset(context.assets, fontPath)
        } catch (e: RuntimeException) {
            textView.typeface
        }
        textView.setTypeface(font, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
