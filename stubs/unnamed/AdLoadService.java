/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;

public interface AdLoadService extends ModuleService {
    void load(Activity activity, boolean rewardAd, AdLoadRequest request);
}
