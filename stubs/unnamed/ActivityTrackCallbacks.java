/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Adds each created activity to the ActivityTrack trail. */
public class ActivityTrackCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTrack.add(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
