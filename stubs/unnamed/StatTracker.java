/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's own analytics: super properties added to every tracked event, which goes to the SDK's log. */
public final class StatTracker {
    private static final StatTracker INSTANCE = new StatTracker();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties, true);
    }

    public synchronized void track(String event, JSONObject properties) {
        JSONObject all = new JSONObject();
        copy(superProperties, all, true);
        copy(properties, all, true);
        AdLog.info("ygsdk_STAT", event + " " + all);
    }

    public synchronized void profileSet(JSONObject properties) {
        copy(properties, profile, true);
    }

    public synchronized void profileSetOnce(JSONObject properties, Object onSuccess, Object onFailure) {
        copy(properties, profile, false);
    }

    private static void copy(JSONObject from, JSONObject to, boolean overwrite) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException ignored) {
                    // a null key can't come from keys()
                }
            }
        }
    }
}
