/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's pools of loaded ads, one ad per slot: preloaded ads wait here until a page's load takes them.
 */
public class AdCacheManager {
    private static final AdCacheManager NORMAL = new AdCacheManager();
    private static final AdCacheManager SHARED = new AdCacheManager();

    private final Map<String, AdLoader> loaders = new HashMap<>();

    public static AdCacheManager normalPool() {
        return NORMAL;
    }

    public static AdCacheManager sharedPool() {
        return SHARED;
    }

    public synchronized void put(String key, AdLoader loader) {
        loaders.put(key, loader);
        AdCacheMonitor.notifyCached(key);
    }

    public synchronized boolean hasCache(String key) {
        return loaders.containsKey(key);
    }

    public synchronized AdLoader getCachedLoader(String key) {
        return loaders.get(key);
    }

    /** The ad waiting for position (removed when remove is set), whatever scope and parameters asked for it. */
    public synchronized AdLoader findCachedLoader(String scope, String position, Object params, boolean remove) {
        return remove ? loaders.remove(position) : loaders.get(position);
    }

    public synchronized void clear() {
        for (AdLoader loader : loaders.values()) {
            loader.destroy();
        }
        loaders.clear();
    }

    /** Removes and returns the ad waiting for key, or null. */
    public synchronized AdLoader take(String key) {
        return loaders.remove(key);
    }
}
