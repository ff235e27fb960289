/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** An on-demand ad load: the position. */
public class AdLoadRequest {
    public final String position;

    public AdLoadRequest(String position) {
        this.position = position;
    }
}
