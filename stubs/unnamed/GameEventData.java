/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Data of an in-game event the app reports. */
public class GameEventData {
}
