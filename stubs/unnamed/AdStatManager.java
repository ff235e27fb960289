/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's statistics: events and ad states waiting to be sent, the ads shown today against the daily limit, and the
 * app's options per position. The SDK's server can't be had, so flush only logs what it would send.
 */
public final class AdStatManager {
    private static final AdStatManager INSTANCE = new AdStatManager();
    private final List<String> pending = new ArrayList<>();
    private final Map<Integer, AdConfigOptions> options = new HashMap<>();
    private int adLimit = -1;
    private int shownToday;
    private long day;
    private boolean started;

    public static AdStatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void setAdConfig(int adPos, AdConfigOptions configOptions) {
        options.put(adPos, configOptions);
    }

    public synchronized void addEvent(AdEvent event, boolean immediately) {
        pending.add("event " + event.name);
        if (immediately) {
            flush();
        }
    }

    public synchronized void reportAdState(int state, String adPos) {
        pending.add("state " + state + " of " + adPos);
    }

    public synchronized void reportEvent(String orderBrief, GameEventData data) {
        pending.add("game event " + orderBrief);
    }

    public synchronized void setAdLimit(int limit) {
        adLimit = limit;
    }

    /** Counts an ad shown; the count starts again each day. */
    public synchronized void recordShow() {
        long today = System.currentTimeMillis() / 86_400_000L;
        if (today != day) {
            day = today;
            shownToday = 0;
        }
        shownToday++;
    }

    public synchronized boolean isLimitReached() {
        return adLimit >= 0 && day == System.currentTimeMillis() / 86_400_000L && shownToday >= adLimit;
    }

    public synchronized void resetAds(int type) {
        shownToday = 0;
    }

    public void clearAdCache() {
        AdCacheManager.normalPool().clear();
        AdCacheManager.sharedPool().clear();
    }

    public synchronized void flush() {
        if (!started) {
            return;
        }
        for (String item : pending) {
            AdLog.info("ygsdk_STAT", item);
        }
        pending.clear();
    }
}
