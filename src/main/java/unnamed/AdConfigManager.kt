package unnamed

/**
 * The ad SDK's switches as the app reads them: its debug mode (debug tools, logs, test mode and the test server all
 * follow it) and whether ads can be had at all.
 */
object AdConfigManager {

    @JvmStatic
    fun isLogEnabled(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isEnabled(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isTestMode(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isTestEnvironment(): Boolean = AdLog.isDebug()

    /** No ad source is ready: the app shows no ads. */
    @JvmStatic
    fun isAdDisabled(): Boolean = !AdRuntime.getInstance().isAdReady()
}
