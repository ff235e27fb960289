// Stand-in for the ad SDK's offline web package manager (outside code): the SDK notes when it began loading its
// packages; this stand-in loads none, so that time is 0 (not started).
package com.kwad.sdk.core.webview.resource;

import android.webkit.WebResourceResponse;

public final class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();

    private WebCacheManager() {
    }

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    // The response for a URL from a loaded package; none is loaded.
    public WebResourceResponse loadResponse(String url, String uniqueId) {
        return null;
    }

    public long getStartTime() {
        return 0L;
    }
}
