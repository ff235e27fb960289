/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks the SDK's server whether the app may be used. That server can't be had, so no answer confirms it: the check
 * reports the app unusable, and so does the cached answer afterwards.
 */
public final class AppUsableChecker {
    private static final AppUsableChecker INSTANCE = new AppUsableChecker();
    private boolean unusable;

    public static AppUsableChecker getInstance() {
        return INSTANCE;
    }

    public void check(AppUsableCallback callback) {
        UsableCheckState.setState(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            unusable = true;
            UsableCheckState.setState(2);
            if (callback != null) {
                callback.onResult(false);
            }
        });
    }

    public boolean isUnusableOffline() {
        return unusable;
    }
}
