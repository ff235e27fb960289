/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** An in-app event the SDK posts on the app's event bus. */
public class AppEvent {
    public final int what;
    public final EventPair data;

    public AppEvent(int what, EventPair data) {
        this.what = what;
        this.data = data;
    }
}
