// Stand-in for the UMeng share SDK (com.umeng.socialize): the app id of each platform; none is set.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> platforms = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform p = platforms.get(media);
        if (p == null) {
            p = new Platform(media);
            platforms.put(media, p);
        }
        return p;
    }

    public static class Platform {
        public final SHARE_MEDIA media;
        public String appid = "";

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }
}
