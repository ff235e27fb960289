/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The trail of activities the user went through, while tracking runs. */
public final class ActivityTrack {
    private static final List<String> TRAIL = new ArrayList<>();
    private static boolean running;

    private ActivityTrack() {
    }

    public static synchronized void init() {
        TRAIL.clear();
    }

    public static synchronized void start() {
        running = true;
    }

    public static synchronized void add(String activityName) {
        if (running) {
            TRAIL.add(activityName);
        }
    }

    public static synchronized List<String> getTrail() {
        return new ArrayList<>(TRAIL);
    }
}
