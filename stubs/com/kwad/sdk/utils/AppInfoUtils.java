// Stand-in for the ad SDK's host-app facts (outside code): the app's version name.
package com.kwad.sdk.utils;

import android.content.Context;

public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
