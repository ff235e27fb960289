// Stand-in for the ad SDK's file cache service (outside code): finds a cached download and fetches one.
package com.kwad.sdk.service.api;

import java.io.File;

public interface FileCacheService {
    File getCachedFile(String url);

    void fetchFile(boolean async, String url, String key, String extra);
}
