/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.log.LogConfigE;

/** The SDK's debug tools: a debug channel and its debug page; the stand-in has no debug page. */
public final class DebugTools {
    private static String debugChannel;

    private DebugTools() {
    }

    public static void init(Application application) {
        AdLog.info("ygsdk_DEBUG", "debug tools on");
    }

    public static String getDebugChannel() {
        return debugChannel;
    }

    public static LogConfigE[] getDefaultLogConfigs() {
        return new LogConfigE[0];
    }

    public static void openDebugPage(Activity activity) {
        AdLog.warn("ygsdk_DEBUG", "the SDK's debug page is not available");
    }
}
