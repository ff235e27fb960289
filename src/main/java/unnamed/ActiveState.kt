/*
 * Singleton not-completed marker whose toString reports the text Active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed


import kotlinx.coroutines.NotCompleted
object ActiveState : NotCompleted {
    override fun toString(): String = "Active"
}
