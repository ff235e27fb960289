/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A request to the ad SDK's account server. */
public class AppRequest {
}
