package unnamed

/** Callbacks of the VIP page's retention dialog while its background video is paused. */
interface PlayerListener {
    fun onResume()
    fun onFinished()
    fun onSkip()
}
