package unnamed;

import android.app.Activity;

/** Told when an activity is ready, to adjust it. */
public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
