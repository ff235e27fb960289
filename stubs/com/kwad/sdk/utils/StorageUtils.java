// Stand-in for the ad SDK's storage helper (outside code): the SDK's cache folder under the app's cache dir.
package com.kwad.sdk.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "ksadsdk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
