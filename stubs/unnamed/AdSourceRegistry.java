/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Registers the ad sources; the stand-in has one, the placeholder source, after which ads are ready. */
public final class AdSourceRegistry {
    private AdSourceRegistry() {
    }

    public static void init() {
        AdRuntime.getInstance().registerAd(() -> "placeholder");
        AdPolicy.setAdReady(AdRuntime.getInstance().isAdReady());
    }
}
