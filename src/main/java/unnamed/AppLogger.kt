package unnamed

import android.util.Log

/**
 * The app's logger: every form the callers use writes through android.util.Log.
 * A call without a tag logs under [TAG].
 */
object AppLogger {
    const val TAG = "AppLogger"

    @JvmStatic
    val instance: AppLogger
        get() = this

    /** Writes [msg] at [priority] (a Log level such as Log.ERROR), with [tr]'s stack trace when it is a Throwable. */
    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String?, tr: Any?) {
        val text = when (tr) {
            null -> msg.orEmpty()
            is Throwable -> msg.orEmpty() + '\n' + Log.getStackTraceString(tr)
            else -> msg.orEmpty() + ' ' + tr
        }
        Log.println(priority, tag ?: TAG, text)
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String?, tr: Any?) = log(priority, tag, msg, tr)

    @JvmStatic
    fun error(priority: Int, tag: String?, msg: String?, tr: Any?) = log(priority, tag, msg, tr)

    @JvmStatic
    fun log(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun log(msg: String?) = log(Log.DEBUG, TAG, msg, null)

    @JvmStatic
    fun print(msg: String?) = log(Log.DEBUG, TAG, msg, null)

    @JvmStatic
    fun write(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun logEvent(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun d(msg: String?) = log(Log.DEBUG, TAG, msg, null)

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun i(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun info(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun w(msg: String?) = log(Log.WARN, TAG, msg, null)

    @JvmStatic
    fun warn(msg: String?) = log(Log.WARN, TAG, msg, null)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = log(Log.WARN, tag, msg, null)

    /** Logs String.format([format], [args]) as a warning under the simple class name of [owner]. */
    @JvmStatic
    fun warn(owner: Any?, format: String?, vararg args: Any?) =
        log(Log.WARN, owner?.javaClass?.simpleName, format?.format(*args), null)

    @JvmStatic
    fun logWarning(tag: String?, msg: String?) = log(Log.WARN, tag, msg, null)

    @JvmStatic
    fun e(tag: String?, msg: String?) = log(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun error(tag: String?, msg: String?) = log(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun error(tag: String?, msg: String?, tr: Any?) = log(Log.ERROR, tag, msg, tr)
}
