/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A statistics event of the ad SDK. */
public class AdEvent {
    public final String name;

    public AdEvent(String name) {
        this.name = name;
    }
}
