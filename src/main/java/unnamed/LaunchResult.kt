package unnamed

/** The launch config from the server: the user's channel and whether the user is a natural (not ad-won) one. */
data class LaunchResult(
    val channel: String?,
    val natureUser: Boolean,
)
