// Stand-in for the ad SDK's ad URL helper (outside code): the SDK fills its macros into a URL; this stand-in has none
// to fill and hands the URL back.
package com.kwad.sdk.utils;

import android.content.Context;

public final class AdUrlUtils {
    private AdUrlUtils() {
    }

    public static String resolveUrl(Context context, String url, boolean proofreadTime) {
        return url == null ? "" : url;
    }
}
