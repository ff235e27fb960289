/* Stand-in for the ad SDK's cache monitor (com.yao.guang): tells listeners when an ad of a position is cached. */
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdCacheListener;
import unnamed.CacheListener;

public final class AdCacheMonitor {
    private static final List<AdCacheListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<String, CacheListener> POSITION_LISTENERS = new ConcurrentHashMap<>();

    private AdCacheMonitor() {
    }

    /** Adds listener; with an owner, it is removed when the owner is destroyed. */
    public static void addListener(LifecycleOwner owner, AdCacheListener listener) {
        LISTENERS.add(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LISTENERS.remove(listener);
                }
            });
        }
    }

    public static void removeListener(AdCacheListener listener) {
        LISTENERS.remove(listener);
    }

    public static void addCacheListener(int adPos, CacheListener listener) {
        POSITION_LISTENERS.put(String.valueOf(adPos), listener);
    }

    public static void notifyCached(String position) {
        for (AdCacheListener listener : LISTENERS) {
            listener.onAdCached(position);
        }
        CacheListener listener = POSITION_LISTENERS.get(position);
        if (listener != null) {
            listener.onAdCached(position);
        }
    }
}
