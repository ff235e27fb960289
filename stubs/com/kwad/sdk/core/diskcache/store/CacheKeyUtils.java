// Stand-in for the ad SDK's cache key helper (outside code): the MD5 of a URL in hex, a valid DiskLruCache key.
package com.kwad.sdk.core.diskcache.store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class CacheKeyUtils {
    private CacheKeyUtils() {
    }

    static String getKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
