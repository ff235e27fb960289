/*
 * Converts dp to pixels with TypedValue.applyDimension, and reads screen size and system bar
 * heights from Android's own display metrics and dimen resources. Every integer conversion,
 * including the alias names and the top-level Int and Float extensions, goes through dpToPx, so
 * its rounding rule holds for all of them. Screen sizes always come from the system metrics, even
 * where a context is at hand.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Converts dp to pixels and reads the screen's size. A call without a Context uses the system's
 * display metrics.
 */
object DensityUtils {
    /**
     * A null context, or one that yields no metrics, falls back to the system's display metrics.
     */
    private fun metrics(context: Context?): DisplayMetrics =
        context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics

    /** [dp] in pixels, as a float. */
    @JvmStatic
    @JvmOverloads
    fun dpToPxFloat(dp: Number, context: Context? = null): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics(context))

    /** [dp] in whole pixels, rounded; never 0 for a positive [dp]. */
    @JvmStatic
    @JvmOverloads
    fun dpToPx(dp: Number, context: Context? = null): Int {
        val px = dpToPxFloat(dp, context)
        // Adds 0.5 and truncates, so 2.4 px gives 2 and 2.5 px gives 3. Truncation goes toward
        // zero, so a negative -2.6 px gives -2, not -3.
        val rounded = (px + 0.5f).toInt()
        // A small positive dp, such as 0.2 at density 1, gives 0.2 px, which rounds to 0; that
        // result is raised to 1.
        return if (rounded == 0 && px > 0f) 1 else rounded
    }

    @JvmStatic
    @JvmOverloads
    fun dp2px(dp: Number, context: Context? = null): Int = dpToPx(dp, context)

    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = dpToPx(dp, context)

    @JvmStatic
    fun dip2px(dp: Number, context: Context?): Int = dpToPx(dp, context)

    @JvmStatic
    @JvmOverloads
    fun dp(dp: Number, context: Context? = null): Int = dpToPx(dp, context)

    @JvmStatic
    fun dp2pxInt(dp: Number, context: Context?): Int = dpToPx(dp, context)

    @JvmStatic
    fun dp2pxFloat(dp: Number, context: Context?): Float = dpToPxFloat(dp, context)

    @JvmStatic
    fun getSpacing(dp: Number, context: Context?): Int = dpToPx(dp, context)

    /**
     * Takes no context, so it reads the system metrics rather than any window's.
     */
    @JvmStatic
    fun getScreenWidth(): Int = metrics(null).widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics(null).heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    /** The height a bottom sheet opens to: the whole screen. */
    @JvmStatic
    fun peekHeight(): Int = getScreenHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun navigationBarHeight(): Int = systemDimen("navigation_bar_height")

    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimen, so the height reads as 0
        // instead of getDimensionPixelSize throwing.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

fun Int.dip(context: Context?): Int = DensityUtils.dpToPx(this, context)

fun Int.dpToPx(context: Context?): Int = DensityUtils.dpToPx(this, context)

/**
 * The context defaults to null here, so the system metrics are used.
 */
fun Float.dpToPx(context: Context? = null): Int = DensityUtils.dpToPx(this, context)

fun Float.dpFloatToPx(context: Context?): Int = DensityUtils.dpToPx(this, context)

fun dp(dp: Float): Int = DensityUtils.dpToPx(dp)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context?): Int = DensityUtils.dpToPx(dp, context)
