package unnamed

// On/off state of the A/B test "EID0000465"
object AbTestToggles {

    fun isEnabled(): Boolean {
        return DownloadCache
            .getBoolean(AbTestKeys.ENABLED_EXPERIMENT_KEY, false)
    }

    fun setEnabled(value: Int) {
        val enabled = (value == 1)
        DownloadCache
            .putBoolean(AbTestKeys.ENABLED_EXPERIMENT_KEY, enabled)
    }
}
