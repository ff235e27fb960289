// Stand-in for the ad SDK's SplashPreloadManager model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.splashscreen;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class SplashPreloadManager {
    public static class PreLoadItem extends BaseJsonModel {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
    }
}
