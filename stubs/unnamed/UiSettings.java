/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad SDK's display settings. */
public final class UiSettings {
    private static final UiSettings INSTANCE = new UiSettings();

    public static UiSettings getInstance() {
        return INSTANCE;
    }
}
