/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** Drops empty values from request parameters. */
public final class ParamFilter {
    private ParamFilter() {
    }

    public static void apply(JSONObject params) {
        List<String> empty = new ArrayList<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.opt(key);
            if (value == null || value == JSONObject.NULL || "".equals(value)) {
                empty.add(key);
            }
        }
        for (String key : empty) {
            params.remove(key);
        }
    }
}
