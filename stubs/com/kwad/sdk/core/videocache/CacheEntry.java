// Stand-in for the ad SDK's video cache entry (outside code): a cached URL, its length and MIME type.
package com.kwad.sdk.core.videocache;

public class CacheEntry {
    public final String url;
    public final long contentLength;
    public final String mimeType;

    public CacheEntry(String url, long contentLength, String mimeType) {
        this.url = url;
        this.contentLength = contentLength;
        this.mimeType = mimeType;
    }
}
