/*
 * Reports the fixed KotlinVersion 1.7.20 through a static accessor.
 */
package unnamed

import kotlin.jvm.JvmStatic

object VersionInfo {
    @JvmStatic
    fun currentVersion(): KotlinVersion = KotlinVersion(1, 7, 20)
}
