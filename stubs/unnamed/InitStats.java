/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Logs when the SDK finished its setup. */
public final class InitStats {
    private InitStats() {
    }

    public static void record() {
        AdLog.info("ygsdk_INIT", "setup done at " + System.currentTimeMillis());
    }
}
