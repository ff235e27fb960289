// Stand-in for the ad SDK's disk cache helper (outside code): downloads a URL into a cache entry and finds its file.
package com.kwad.sdk.core.diskcache.store;

import com.bumptech.glide.disklrucache.DiskLruCache.Editor;
import com.bumptech.glide.disklrucache.DiskLruCache.Value;
import com.kwad.sdk.core.diskcache.lru.DiskLruCache;
import com.kwad.sdk.core.network.http.ProxyDownloader;
import com.kwad.sdk.crash.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class DiskCacheHelper {
    private DiskCacheHelper() {
    }

    /** Downloads the whole body of url into the entry key; false when the download fails. */
    static boolean write(DiskLruCache cache, String url, String key, ProxyDownloader.DownloadResult result) {
        Editor editor = null;
        OutputStream out = null;
        try {
            editor = cache.edit(key);
            if (editor == null) {
                return false;
            }
            out = new FileOutputStream(editor.getFile(0));
            boolean done = ProxyDownloader.download(url, out, result, -1L, null);
            IoUtils.closeQuietly(out);
            if (done) {
                editor.commit();
            } else {
                editor.abort();
            }
            cache.flush();
            return done;
        } catch (IOException e) {
            IoUtils.closeQuietly(out);
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
            result.msg = e.getMessage();
            return false;
        }
    }

    static File getFile(DiskLruCache cache, String key) {
        try {
            Value value = cache.get(key);
            return value == null ? null : value.getFile(0);
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the entry once, which makes it the most recently used. */
    static void markCached(DiskLruCache cache, String url, String key) {
        getFile(cache, key);
    }
}
