package unnamed;

/**
 * When the app may offer ads: only once the ad SDK has an ad source ready, and not after the day's ads reached the
 * daily limit (AdSdkFacade.setAdLimit).
 */
public final class AdPolicy {
    private static volatile boolean adReady;

    private AdPolicy() {
    }

    /** A new setup starts with no ad source ready; AdSourceRegistry reports when one is. */
    public static void init(SdkConfig sdkConfig) {
        adReady = false;
    }

    public static void setAdReady(boolean ready) {
        adReady = ready;
    }

    /** No prompt to watch an ad while no ad can be had. */
    public static boolean isPromptBlocked() {
        return !adReady;
    }

    public static boolean isDailyLimitReached() {
        return AdStatManager.getInstance().isLimitReached();
    }
}
