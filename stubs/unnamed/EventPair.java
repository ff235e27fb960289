/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** An event name and its value. */
public class EventPair {
    public final String event;
    public final String value;

    public EventPair(String event, String value) {
        this.event = event;
        this.value = value;
    }
}
