/*
 * Shows, hides and detects the soft keyboard for an activity, view or EditText. Each method
 * fetches a system service through StringDecoder and casts it to InputMethodManager. The hide
 * variants differ in which window token they pass and in whether they first check that input is
 * active. The delayed variant hands the hiding to a Timer thread.
 */
package unnamed

import unnamed.StringDecoder
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.Timer
import java.util.TimerTask

/**
 * 键盘工具类
 */
object KeyboardUtils {

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * height. A 1800 px decor gives a threshold of 1200, so a bottom of 1000 returns true and a
     * bottom of 1800 returns false.
     */
    fun isKeyboardVisible(activity: Activity): Boolean {
        val heightDiff = activity.window.decorView.height
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)

        val heightVisible: Int = rect.bottom
        val visibilityThreshold = heightDiff * 2 / 3

        return visibilityThreshold > heightVisible
    }

    fun showKeyboard( context: Context, editText: EditText) {
        val imm= context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun hideKeyboard( context: Context, editText: EditText) {
        val imm= context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun hideKeyboardIfActive(context: Context) {
        val imm= context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager

        // A context that is not an activity has no window to hide from, so the call ends here.
        val window = (context as? Activity)?.window ?: return
        if (imm.isActive) imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun hideKeyboardFromView(context: Context, view: View?) {
        val imm = context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager?

        if (imm != null && imm!!.isActive && view != null && view!!.windowToken != null) {
            imm!!.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hideKeyboardDelayed( view: View?) {
        if (view == null) {
            return
        }
        val timer = Timer()
        // Runs HideKeyboardTask once, 10 ms later, on the timer's own thread.
        timer.schedule(HideKeyboardTask(view), 10);
    }

    class HideKeyboardTask(  val view: View) : TimerTask() {
        override fun run() {
            val imm = view.context.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
            if (imm.isActive) imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }
}
