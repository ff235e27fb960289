package unnamed

/**
 * There is a single object, so every holder sees the same instance.
 */
object ActiveState : b13 {
    override fun toString(): String = "Active"
}
