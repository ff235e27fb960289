package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class CacheMetadataUtil {

    /**
     * Returns null when no redirect URI is stored under "exo_redir".
     */
    @Nullable
    public static Uri getRedirectedUri(CacheMetadata cacheMetadata) {
        String uriString = cacheMetadata.get("exo_redir", null);
        return uriString != null ? Uri.parse(uriString) : null;
    }

    /**
     * Returns -1 when no length is stored.
     */
    public static long getContentLength(CacheMetadata cacheMetadata) {
        return cacheMetadata.getLong("exo_len", -1L);
    }
}
