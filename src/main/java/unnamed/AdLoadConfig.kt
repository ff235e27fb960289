package unnamed

/**
 * A tip that NiceAdHelper shows over the screen while its ad plays: whether it is on, its tag (one tip per tag), its
 * text, and how long it stays, in milliseconds (-1: until the ad closes).
 */
class AdLoadConfig(val enabled: Boolean, val tag: String, val text: String, val durationMillis: Long)
