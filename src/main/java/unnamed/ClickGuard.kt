/*
 * Reports a click as rapid when less than 500 ms have passed since the previous call. The
 * timestamp is shared by all callers and is updated even on rapid clicks, so tapping every 400 ms
 * keeps returning true.
 */
package unnamed

class ClickGuard {

    companion object {
        private var lastClickTime: Long = 0
        private val intervalMs: Int = 500

        fun isRapidClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            val isRapid = currentTime - lastClickTime < intervalMs
            lastClickTime = currentTime
            return isRapid
        }
    }
}
