/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Reads the OAID after a delay. */
public final class OaidInitDelay {
    private static final OaidInitDelay INSTANCE = new OaidInitDelay();

    public static OaidInitDelay getInstance() {
        return INSTANCE;
    }

    public void schedule(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> OaidHelper.getInstance(null).init(null, () -> { }), delayMillis);
    }
}
