// Stand-in for the ad SDK's file downloader entry (outside code, obfuscated name): al(context) sets it up, uv() gives
// the downloader, aU(url) makes a download task.
package com.kwad.framework.filedownloader;

import android.content.Context;

public final class r {
    private static final r INSTANCE = new r();
    static Context context;

    private r() {
    }

    public static void al(Context appContext) {
        context = appContext;
    }

    public static r uv() {
        return INSTANCE;
    }

    public static a_2 aU(String url) {
        return new a_2(url);
    }
}
