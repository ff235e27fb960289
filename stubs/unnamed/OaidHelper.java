/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;

/** Reads the device's advertising id (OAID); no vendor OAID service runs here, so there is none. */
public final class OaidHelper {
    private static OaidHelper instance;
    private String oaid;

    public static synchronized OaidHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    public void init(Context context, Runnable done) {
        AdLog.info("ygsdk_OAID", "no OAID service");
        done.run();
    }

    public String getOaid() {
        return oaid;
    }
}
