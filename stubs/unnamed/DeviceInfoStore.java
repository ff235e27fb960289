/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** The SDK's device facts: the cached device string and each position's cache time. */
public final class DeviceInfoStore {
    private static final DeviceInfoStore INSTANCE = new DeviceInfoStore();
    private final Map<String, Long> cacheTimes = new HashMap<>();
    private String cacheString;

    public static DeviceInfoStore getInstance() {
        return INSTANCE;
    }

    /** Apps can't read the IMEI on current Android; the SDK goes without it. */
    public void requestImei(Application application) {
        AdLog.info("ygsdk_DEVICE", "IMEI is not readable");
    }

    public synchronized void setCacheString(String json) {
        cacheString = json;
    }

    public synchronized String getCacheString() {
        return cacheString;
    }

    public synchronized void putCacheTime(String adPos, long time) {
        cacheTimes.put(adPos, time);
    }

    public synchronized long getCacheTime(String adPos) {
        Long time = cacheTimes.get(adPos);
        return time == null ? 0 : time;
    }
}
