/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The pool of backup ads the SDK server lists; that server can't be had, so there is none to fill. */
public final class FallbackAdPool {
    private static final FallbackAdPool INSTANCE = new FallbackAdPool();

    public static FallbackAdPool getInstance() {
        return INSTANCE;
    }

    public void startFill() {
        AdLog.info("ygsdk_AD_LOAD_PRE_LOAD", "no backup positions to fill");
    }
}
