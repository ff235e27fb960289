/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The SDK's work after setup: it preloads the configured positions. */
public final class AdStartup {
    private static final AdStartup INSTANCE = new AdStartup();
    private boolean started;

    public static AdStartup getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
