/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens an SDK page: a web page message {"type":"webview","param":{"htmlUrl":...}} or a plain URL, in the browser. */
public final class PageLauncher {
    private PageLauncher() {
    }

    public static void launch(Context context, String message) {
        String url = message;
        try {
            JSONObject json = new JSONObject(message);
            url = json.optJSONObject("param") != null ? json.optJSONObject("param").optString("htmlUrl") : "";
        } catch (JSONException notJson) {
            // a plain URL
        }
        if (url == null || !url.startsWith("http")) {
            AdLog.warn("ygsdk_PAGE", "no page to open for " + message);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
