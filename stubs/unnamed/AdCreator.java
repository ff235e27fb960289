/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Creates the ads of one ad source. */
public interface AdCreator {
    String getSourceName();
}
