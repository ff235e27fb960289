package unnamed

/** On/off switches kept in [DownloadCache]; each is off until stored as on. */
object AppSwitch {
    const val AD_TOAST_DISABLED = "adToastDisabled"
    const val SCREENSHOT_BLOCKED = "screenshotBlocked"

    /** Whether the toasts about ads are turned off. */
    @JvmStatic
    fun isAdToastDisabled(): Boolean = DownloadCache.getBoolean(AD_TOAST_DISABLED)

    /** Whether windows that show the user's photos must be kept out of screenshots. */
    @JvmStatic
    fun isScreenshotBlocked(): Boolean = DownloadCache.getBoolean(SCREENSHOT_BLOCKED)
}
