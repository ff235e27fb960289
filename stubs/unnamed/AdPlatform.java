/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** An ad network a loader fetches from. */
public class AdPlatform {
    private final String name;

    public AdPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
