/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A group of loads of one position, with the controller that runs them. */
public class AdLoaderStratifyGroup {
    public final String cacheKey;
    public final String logPrefix;
    private final AdController adController;

    public AdLoaderStratifyGroup(AdController adController) {
        this.adController = adController;
        this.cacheKey = adController.getCacheKey();
        this.logPrefix = "[" + adController.getAdPosition() + "] ";
    }

    public String getAdPosition() {
        return adController.getAdPosition();
    }

    public AdController getAdController() {
        return adController;
    }

    public boolean isLoadFinished() {
        return !adController.isLoading();
    }
}
