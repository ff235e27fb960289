// Stand-in for the ad SDK's service registry (outside code): holds the app context and one implementation per service
// interface; each interface the SDK's pieces ask for has a plain default built on the app context.
package com.kwad.sdk.service;

import android.content.Context;

import com.kwad.sdk.core.diskcache.store.DiskCacheManager;
import com.kwad.sdk.core.network.http.ProxyDownloader;
import com.kwad.sdk.service.api.AdWebService;
import com.kwad.sdk.service.api.ContextProvider;
import com.kwad.sdk.service.api.DownloadConfigService;
import com.kwad.sdk.service.api.ExternalStateProvider;
import com.kwad.sdk.service.api.FileCacheService;
import com.kwad.sdk.service.api.SdkContextService;
import com.kwad.sdk.service.api.SdkInfoService;
import com.kwad.sdk.service.provider.ContextService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceProvider {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile Context appContext;

    static {
        put(ContextProvider.class, ServiceProvider::getAppContext);
        put(SdkContextService.class, ServiceProvider::getAppContext);
        put(ContextService.class, new ContextService() {
        });
        put(SdkInfoService.class, new SdkInfoService() {
        });
        put(DownloadConfigService.class, flag -> false);
        put(com.kwad.sdk.service.modules.DownloadConfigService.class, () -> false);
        put(com.kwad.sdk.service.provider.DownloadConfigService.class, () -> false);
        put(ExternalStateProvider.class, () -> false);
        put(AdWebService.class, (context, url) -> com.kwad.sdk.core.download.intent.UriLauncher.startUri(context, url));
        put(FileCacheService.class, new FileCacheService() {
            @Override
            public File getCachedFile(String url) {
                return DiskCacheManager.getInstance().getCachedFile(url);
            }

            @Override
            public void fetchFile(boolean async, String url, String key, String extra) {
                Runnable fetch = () -> DiskCacheManager.getInstance().store(url, new ProxyDownloader.DownloadResult());
                if (async) {
                    new Thread(fetch).start();
                } else {
                    fetch.run();
                }
            }
        });
    }

    private ServiceProvider() {
    }

    /** Hands the SDK its application context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static <T> void put(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
