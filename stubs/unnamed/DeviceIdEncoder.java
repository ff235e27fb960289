/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a device id for the SDK's server: Base64 of its UTF-8 bytes. */
public final class DeviceIdEncoder {
    private DeviceIdEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
