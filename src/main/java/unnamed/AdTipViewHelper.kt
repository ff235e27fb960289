/*
 * Shows small text tips as separate windows over the current top activity and removes them again
 * by tag. showTip builds default layout params and a styled text view. showTipWithParams and
 * addTipView let callers supply their own params or view. addTipView replaces any earlier tip
 * under the same tag, caches a weak reference keyed by that tag and adds the view through the top
 * activity's window manager. removeTipView looks the tag up in that shared cache, detaches the
 * view if it is still attached and clears the entry, so a collected view counts as absent.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import java.lang.ref.WeakReference
import java.util.HashMap

object AdTipViewHelper {
    private const val TAG: String = "AdTipViewHelper"
    /**
     * Weak references keep a cached tip from holding its view, and so its activity, in memory.
     * Removed tags keep their key with a null value instead of being deleted.
     */
    private val viewCache = HashMap<String, WeakReference<View>?>()
    private fun removeViewReference(tag: String) {
        viewCache[tag]?.clear()
        viewCache[tag] = null
    }

    private fun putViewReference(tag: String, view: View) {
        viewCache[tag] = WeakReference(view)
    }

    private fun findTipView(tag: String): View? {
        return viewCache[tag]?.get()
    }

    /**
     * The declared non-null Activity makes Kotlin check the platform-typed result, so this throws
     * when there is no top activity instead of returning null.
     */
    private fun requireTopActivity(): Activity =
        ActivityUtils.getTopActivity()

    fun removeTipView(tag: String) {
        AdLog.info(TAG, "removeAdShowTip tag = $tag")
        // An unknown tag or a collected view does nothing. The attached check keeps removeView
        // from throwing for a view that is no longer in a window, and the cache entry is cleared
        // either way.
        findTipView(tag)?.let { tipView ->
            if (tipView.isAttachedToWindow) {
                ActivityUtils.getTopActivity().windowManager.removeView(tipView)
            }
            AdLog.info(TAG, "$tag removed")
            removeViewReference(tag)
        }
    }

    fun createLayoutParams(): WindowManager.LayoutParams =
        WindowManager.LayoutParams().apply {
            format = PixelFormat.TRANSPARENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The window never takes focus or touches, so all input falls through to the activity
            // window below the tip.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // With START or TOP gravity, x and y are offsets from the top-left corner: 16dp in and
            // 80dp down, converted with the top activity's density.
            y = DensityUtils.dpToPx(80, requireTopActivity())
            x = DensityUtils.dpToPx(16, requireTopActivity())
            gravity = Gravity.START or Gravity.TOP
            // A windowAnimations value of 0 gives the tip window no enter or exit animation.
            windowAnimations = 0
        }

    /**
     * Only builds the view with a rounded translucent black background, 12sp white text and 16dp
     * horizontal and 7dp vertical padding; it is not shown here.
     */
    fun createTipView(tipTxt: CharSequence): TextView =
        BLTextView(requireTopActivity())
            .apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#B3000000"))
                    .setCornersRadius(
                        DensityUtils.dpToPxFloat(
                            100,
                            requireTopActivity()
                        )
                    )
                    .build()
                text = tipTxt
                textSize = 12f
                setTextColor(Color.WHITE)
                setPadding(
                    DensityUtils.dpToPx(
                        16,
                        requireTopActivity()
                    ),
                    DensityUtils.dpToPx(
                        7,
                        requireTopActivity()
                    ),
                    DensityUtils.dpToPx(
                        16,
                        requireTopActivity()
                    ),
                    DensityUtils.dpToPx(
                        7,
                        requireTopActivity()
                    )
                )
            }

    /**
     * Uses the default top-left placement from createLayoutParams.
     */
    fun showTip(tipTxt: CharSequence, tag: String) {
        showTipWithParams(tipTxt, tag, createLayoutParams())
    }

    fun showTipWithParams(
        tipTxt: CharSequence,
        tag: String,
        layoutParams: WindowManager.LayoutParams
    ) {
        addTipView(tag, createTipView(tipTxt), layoutParams)
    }

    fun addTipView(
        tag: String,
        tipView: View,
        layoutParams: WindowManager.LayoutParams
    ) {
        ActivityUtils.getTopActivity()?.let {
            AdLog.info(TAG, "activity = ${it.localClassName}")
            // A second call with the same tag first removes the earlier view and its cached
            // reference. With no top activity, nothing is cached or added.
            removeTipView(tag)
            putViewReference(tag, tipView)
            it.windowManager.addView(tipView, layoutParams)
            AdLog.info(TAG, "addTipView, tag = $tag")
        }
    }

}
