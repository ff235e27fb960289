/*
 * Reads two ExoPlayer cache metadata entries: the redirected URI stored under "exo_redir", parsed
 * only when present, and the content length stored under "exo_len", which is -1 when absent.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

public final class CacheMetadataUtil {

    @Nullable
    public static Uri getRedirectedUri(ContentMetadata cacheMetadata) {
        String uriString = cacheMetadata.get("exo_redir", (String) null);
        return uriString != null ? Uri.parse(uriString) : null;
    }

    public static long getContentLength(ContentMetadata cacheMetadata) {
        return cacheMetadata.get("exo_len", -1L);
    }
}
