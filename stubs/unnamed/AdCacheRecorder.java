/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Records the SDK's ad cache: launch time, each position's cache time, and removals. */
public final class AdCacheRecorder {
    private static AdCacheRecorder instance;
    private final SharedPreferences prefs;
    private boolean tracking;

    private AdCacheRecorder(Context context) {
        prefs = context.getSharedPreferences("yg_sdk_cache", Context.MODE_PRIVATE);
    }

    public static synchronized AdCacheRecorder get(Context context) {
        if (instance == null) {
            instance = new AdCacheRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        tracking = true;
    }

    public void markLaunch() {
        prefs.edit().putLong("lastLaunch", System.currentTimeMillis()).apply();
    }

    public void removeCache(String adPos) {
        AdCacheManager.normalPool().take(adPos);
    }

    public void setCacheTime(String adPos, long localExpire) {
        DeviceInfoStore.getInstance().putCacheTime(adPos, localExpire);
    }

    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}
