package unnamed

/** How a dialog was closed: handed to its dismiss callback. */
data class CloseState(
    var isClosed: Boolean = false,
    var closeAndSkipAd: Boolean = false,
)
