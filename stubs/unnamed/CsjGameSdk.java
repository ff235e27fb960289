/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** The optional mini-game module. */
public interface CsjGameSdk {
    void init(Application application);
}
