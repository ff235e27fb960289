// Stand-in for the ad SDK's copy of DiskLruCache (outside code): hands on to the served Glide DiskLruCache.
package com.kwad.sdk.core.diskcache.lru;

import java.io.File;
import java.io.IOException;

public final class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** An editor of the entry, or null while another edit of it is open. */
    public com.bumptech.glide.disklrucache.DiskLruCache.Editor edit(String key) throws IOException {
        return cache.edit(key);
    }

    /** The readable entry, or null when there is none. */
    public com.bumptech.glide.disklrucache.DiskLruCache.Value get(String key) throws IOException {
        return cache.get(key);
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public void delete() throws IOException {
        cache.delete();
    }
}
