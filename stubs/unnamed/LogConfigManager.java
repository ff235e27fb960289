/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.base.log.LogConfigE;

/** Which of the SDK's log tags are on. */
public final class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();
    private LogConfigE[] configs = new LogConfigE[0];

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigs(LogConfigE[] configs) {
        this.configs = configs;
    }

    public synchronized boolean isEnabled(String tag) {
        for (LogConfigE config : configs) {
            if (config.tag.equals(tag)) {
                return config.enabled;
            }
        }
        return false;
    }
}
