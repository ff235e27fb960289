/*
 * Lazily opens one shared disk LRU cache in the app's cache directory and maps URLs or caller keys
 * to cached files through CacheKeyUtils and DiskCacheHelper. Each public method first calls
 * isUnavailable, which fetches the Context from ServiceProvider and retries init, so the cache
 * opens on first use and opens again after delete clears it. A store counts as successful only
 * when the helper write reports success and the file then exists. Errors from opening or I/O are
 * swallowed and reported as false or null.
 */
package com.kwad.sdk.core.diskcache.store;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.diskcache.lru.DiskLruCache;
import com.kwad.sdk.core.network.http.ProxyDownloader;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ContextProvider;
import com.kwad.sdk.utils.Preconditions;
import com.kwad.sdk.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

import unnamed.StringDecoder;

/**
 * 磁盘缓存，用于存储从网络上下载下来的资源文件。
 */
public final class DiskCacheManager {

    /**
     * Stays null until an open succeeds, and is reset to null by delete.
     */
    private DiskLruCache cache;

    public static final class SingletonHolder {
        public static final DiskCacheManager INSTANCE = new DiskCacheManager();
    }

    public static DiskCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DiskCacheManager() {
    }

    /**
     * Has a side effect: it calls init each time, so a failed open is retried on every later call.
     */
    private boolean isUnavailable() {
        final Context context = ServiceProvider.get(ContextProvider.class).getContext();
        init(context);
        return (cache == null);
    }

    @Nullable
    private File fileFor(String cacheKey) {
        if (isUnavailable() || TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        return DiskCacheHelper.getFile(cache, cacheKey);
    }

    /**
     * Synchronized so that concurrent first calls open the cache only once; a null context or an
     * exception during open leaves the cache null.
     */
    private synchronized void init(Context context) {
        if (cache == null && context != null) {
            try {
                // The size limit 200 * 1024 * 1024 is 209,715,200 bytes, which still fits in an
                // int.
                cache = DiskLruCache.open(StorageUtils.getCacheDir(context), 1, 1, 200 * 1024 * 1024);
            } catch (Throwable e) {
                // ignore.
            }
        }
    }

    /**
     * 存储由url指定的数据data。
     *
     * @param url  数据所在的URL地址。
     * @param data 需要存储的数据
     * @return 存储成功或失败。
     */
    public boolean store(String url, final ProxyDownloader.DownloadResult data) {
        if (isUnavailable() || TextUtils.isEmpty(url)) {
            return false;
        }
        // The url is used both as the value passed to the helper and, hashed, as the file key.
        String fileCacheKey = CacheKeyUtils.getKey(url);
        if (DiskCacheHelper.write(cache, url, fileCacheKey, data)) {
            //校验 是否成功
            File cacheFile = fileFor(fileCacheKey);
            if (cacheFile != null && cacheFile.exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean storeWithKey(String key, @NonNull final String url, final ProxyDownloader.DownloadResult data) {
        if (isUnavailable() || TextUtils.isEmpty(key)) {
            return false;
        }
        // Unlike store, the file key is derived from url while the helper receives the separate
        // key, and only key is checked for emptiness.
        String fileCacheKey = CacheKeyUtils.getKey(url);
        if (DiskCacheHelper.write(cache, key, fileCacheKey, data)) {
            //校验 是否成功
            File cacheFile = fileFor(fileCacheKey);
            if (cacheFile != null && cacheFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找由URL地址指定的文件，如果在缓存中存在返回文件，URL指定的文件未被缓存，
     * 则返回null。
     *
     * @param url 需要查找的文件的URL地址。
     * @return 返回由URL指定的文件，不存在返回null。
     */
    @Nullable
    public File getCachedFile(String url) {
        if (isUnavailable() || TextUtils.isEmpty(url)) {
            return null;
        }
        return fileFor(CacheKeyUtils.getKey(url));
    }

    /**
     * 标记由URL指定的文件已经被缓存。
     *
     * @param url 需要标记的文件的URL地址。
     */
    public void markCached(String url) {
        if (isUnavailable() || TextUtils.isEmpty(url)) {
            return;
        }
        DiskCacheHelper.markCached(cache, url, CacheKeyUtils.getKey(url));
    }

    public void delete() {
        if (isUnavailable()) {
            return;
        }
        try {
            cache.delete();
        } catch (IOException ignored) {
        }
        // Clearing the field makes the next call to any method open a new cache, even if delete
        // threw.
        cache = null;
    }

    public boolean remove(String s) {
        if (isUnavailable()) {
            return false;
        }
        try {
            Preconditions.checkNotNull(s, StringDecoder.decode("", ""));
            // An IOException from the removal is caught and gives false.
            return cache.remove(CacheKeyUtils.getKey(s));
        } catch (IOException ignored) {
        }
        return false;
    }
}
