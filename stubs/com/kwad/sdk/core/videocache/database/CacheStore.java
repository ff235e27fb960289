// Stand-in for the ad SDK's video cache store contract (outside code).
package com.kwad.sdk.core.videocache.database;

import com.kwad.sdk.core.videocache.CacheEntry;

public interface CacheStore {
    void put(String url, CacheEntry entry);

    CacheEntry get(String url);
}
