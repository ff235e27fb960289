package unnamed

/**
 * Process-wide state of the running session: what the user is doing now (sharing, setting a wallpaper,
 * waiting for a reward) and when the splash ad last showed.
 */
object ExperimentHolder {
    @JvmStatic
    val instance: ExperimentHolder
        get() = this

    var shouldShowSplashAdDuringHotStart = false
    var isSharing = false
    var isRewardPending = false
    var isRewardClaimed = false
    var splashTime = 0L
        private set
    var lastShowSplashAdTime = 0L
        private set
    var isWallpaperPending = false
        private set
    var isShared = false
        private set
    var isSettingWallpaper = false
        private set
    var isPendingExport = false
        private set
    var isJumpOut = false
        private set
    private var reloadAd = false

    /** On when the A/B test switch is on. */
    fun isShowAdEnabled(): Boolean = AbTestToggles.isEnabled()

    fun setSplashTime(time: Long) {
        splashTime = time
    }

    fun updateLastShowSplashAdTime(time: Long) {
        lastShowSplashAdTime = time
    }

    fun markWallpaperPending(pending: Boolean) {
        isWallpaperPending = pending
    }

    fun markShared(shared: Boolean) {
        isShared = shared
    }

    fun setSettingWallpaper(setting: Boolean) {
        isSettingWallpaper = setting
    }

    fun setPendingExport(pending: Boolean) {
        isPendingExport = pending
    }

    fun setJumpOut(jumpOut: Boolean) {
        isJumpOut = jumpOut
    }

    fun shouldReloadAd(): Boolean = reloadAd

    fun updateReloadAd(reload: Boolean) {
        reloadAd = reload
    }
}
