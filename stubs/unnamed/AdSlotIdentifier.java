/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Names an ad slot an activity shows. */
public class AdSlotIdentifier {
    public final String position;

    public AdSlotIdentifier(String position) {
        this.position = position;
    }
}
