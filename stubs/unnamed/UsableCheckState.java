/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The state of the last app-usable check: 0 not done, 1 running, 2 done. */
public final class UsableCheckState {
    private static int state;

    private UsableCheckState() {
    }

    public static synchronized void setState(int newState) {
        state = newState;
    }

    public static synchronized int getState() {
        return state;
    }
}
