// Stand-in for the ad SDK's URL handler (outside code): handleUrl opens a URL; 1 = opened, 0 = nothing can, -1 = failed.
package com.kwad.sdk.service.api;

import android.content.Context;

public interface AdWebService {
    int handleUrl(Context context, String url);
}
