// Stand-in for the ad SDK's orientation check (outside code).
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.kwad.sdk.service.ServiceProvider;

public final class OrientationUtils {
    private OrientationUtils() {
    }

    public static boolean isLandscape() {
        Context context = ServiceProvider.getAppContext();
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
