/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The pool of high-price ads the SDK server lists; that server can't be had, so there is none to fill. */
public final class HighPricePool {
    private static final HighPricePool INSTANCE = new HighPricePool();

    public static HighPricePool getInstance() {
        return INSTANCE;
    }

    public void startFill(int maxConcurrentLoads) {
        AdLog.info("ygsdk_AD_LOAD_PRE_LOAD", "no high-price positions to fill");
    }
}
