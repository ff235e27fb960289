/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the SDK's device facts on the device: the channel. */
public final class DeviceIdRepository {
    private static DeviceIdRepository instance;
    private final SharedPreferences prefs;

    private DeviceIdRepository(Context context) {
        prefs = context.getSharedPreferences("yg_sdk_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceIdRepository get(Context context) {
        if (instance == null) {
            instance = new DeviceIdRepository(context.getApplicationContext());
        }
        return instance;
    }

    public void saveChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public String getChannel() {
        return prefs.getString("channel", null);
    }
}
