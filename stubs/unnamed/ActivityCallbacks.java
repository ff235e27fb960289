/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells AdRuntime which activity starts and which one ends. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final ActivityCallbacks INSTANCE = new ActivityCallbacks();

    public static ActivityCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdRuntime.getInstance().onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdRuntime.getInstance().onActivityDestroyed(activity);
    }
}
