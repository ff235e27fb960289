package unnamed

import android.content.Context
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * Shows short toasts; from a background thread the toast is posted to the main thread.
 * A null context falls back to the application.
 */
object ToastUtils2 {
    @JvmStatic
    fun show(msg: CharSequence?, context: Context?) {
        if (msg.isNullOrEmpty()) return
        val ctx = (context ?: Utils.getApp()).applicationContext ?: context ?: return
        val action = Runnable { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else MainHandler.postDelayed(action, 0L)
    }

    @JvmStatic
    fun show(@StringRes resId: Int, context: Context?) {
        val ctx = context ?: Utils.getApp()
        show(ctx.getString(resId), ctx)
    }

    @JvmStatic
    fun showToast(msg: CharSequence?, context: Context?) = show(msg, context)

    @JvmStatic
    fun showToast(@StringRes resId: Int, context: Context?) = show(resId, context)

    @JvmStatic
    fun showText(msg: CharSequence?, context: Context?) = show(msg, context)

    @JvmStatic
    fun showTextToast(msg: CharSequence?, context: Context?) = show(msg, context)

    @JvmStatic
    fun showShortText(msg: CharSequence?, context: Context?) = show(msg, context)

    @JvmStatic
    fun showShort(msg: CharSequence?, context: Context?) = show(msg, context)

    @JvmStatic
    fun showShort(@StringRes resId: Int, context: Context?) = show(resId, context)

    @JvmStatic
    fun showRes(@StringRes resId: Int, context: Context?) = show(resId, context)

    @JvmStatic
    fun showResToast(@StringRes resId: Int, context: Context?) = show(resId, context)

    @JvmStatic
    fun showToastRes(@StringRes resId: Int, context: Context?) = show(resId, context)

    @JvmStatic
    fun showShortRes(@StringRes resId: Int, context: Context?) = show(resId, context)
}

/** Shows this text as a short toast. */
fun String.showToast(context: Context?) = ToastUtils2.show(this, context)
