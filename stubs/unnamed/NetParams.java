/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK server's host and the base parameters of its requests. */
public final class NetParams {
    private NetParams() {
    }

    /** The SDK's server can't be had: no host. */
    public static String getHost() {
        return "";
    }

    public static JSONObject getBaseParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", "android");
            params.put("packageName", context.getPackageName());
            params.put("sysVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            AdLog.error(null, "base params: " + e.getMessage());
        }
        return params;
    }
}
