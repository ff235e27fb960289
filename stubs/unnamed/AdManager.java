/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's ad manager: its plug-ins, the requests in flight, and the offline mode. */
public final class AdManager {
    private static AdManager instance;
    private final SdkConfig config;
    private final Map<String, AdPlugin> plugins = new HashMap<>();
    private final List<AdRequest2> requests = new ArrayList<>();
    private boolean offline;

    private AdManager(SdkConfig config) {
        this.config = config;
    }

    public static synchronized AdManager init(SdkConfig config) {
        if (instance == null) {
            instance = new AdManager(config);
        }
        return instance;
    }

    public static synchronized AdManager getInstance() {
        return instance;
    }

    public synchronized void bindPlugin(String key, AdPlugin plugin) {
        plugins.put(key, plugin);
    }

    public synchronized List<AdRequest2> getRequests() {
        return new ArrayList<>(requests);
    }

    public void setOfflineMode(boolean offline) {
        this.offline = offline;
    }

    public boolean isOfflineMode() {
        return offline;
    }
}
