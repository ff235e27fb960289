/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad SDK's strategy function (server-set switches). */
public interface FunctionStrategy {
}
