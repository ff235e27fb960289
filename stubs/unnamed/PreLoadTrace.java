/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Notes when the preload started. */
public final class PreLoadTrace {
    private static long startedAt;

    private PreLoadTrace() {
    }

    public static void markStart() {
        startedAt = System.currentTimeMillis();
    }

    public static long getStartedAt() {
        return startedAt;
    }
}
