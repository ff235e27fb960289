package unnamed

/** A portrait picked from the device for photo sing; [customTreeNodeUUId] tells picks apart. */
data class LocalPortrait(val path: String, val customTreeNodeUUId: Long)
