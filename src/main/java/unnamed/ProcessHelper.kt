package unnamed

import android.os.Process

object ProcessHelper {
    /** The id of this app's process. */
    @JvmStatic
    fun currentProcess(): Int = Process.myPid()
}

object AppExitHelper {
    /** Ends the app by ending its process [pid]. */
    @JvmStatic
    fun exit(pid: Int) {
        Process.killProcess(pid)
    }
}
