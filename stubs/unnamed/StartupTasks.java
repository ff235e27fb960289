/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** The SDK's tasks at app start; the stand-in has none. */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run(Application application) {
        AdLog.info("ygsdk_INIT", "StartupTasks.run");
    }
}
