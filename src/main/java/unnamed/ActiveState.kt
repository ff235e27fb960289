@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed


import kotlinx.coroutines.NotCompleted as b13
/**
 * There is a single object, so every holder sees the same instance.
 */
object ActiveState : b13 {
    override fun toString(): String = "Active"
}
