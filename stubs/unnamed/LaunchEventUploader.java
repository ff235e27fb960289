/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** Reports the app's launch to the SDK's statistics. */
public class LaunchEventUploader {
    public void upload(Application application) {
        AdStatManager.getInstance().addEvent(new AdEvent("launch"), true);
    }
}
