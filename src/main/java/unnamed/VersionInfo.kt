package unnamed

import kotlin.jvm.JvmStatic

object VersionInfo {
    /**
     * Lets Java callers invoke this as a static method.
     */
    @JvmStatic
    fun currentVersion(): Version = Version(1, 7, 20)
}
