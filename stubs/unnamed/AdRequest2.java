/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** An ad request the SDK holds while it loads; it follows the activity in front. */
public class AdRequest2 {
    private final String position;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public AdRequest2(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
