/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;

/** Counts the shows and finished videos of full-screen ads. */
public final class AdStatistics {
    private static AdStatistics instance;
    private int shows;
    private int videosCompleted;

    public static synchronized AdStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatistics();
        }
        return instance;
    }

    public synchronized void recordShow(String trackId) {
        shows++;
        AdLog.info("ygsdk_STAT", "show " + trackId);
    }

    public synchronized void recordVideoComplete() {
        videosCompleted++;
    }

    public synchronized int getShows() {
        return shows;
    }

    public synchronized int getVideosCompleted() {
        return videosCompleted;
    }
}
