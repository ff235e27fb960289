// Stand-in for the ad SDK's SharedPreferences access (outside code).
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.service.ServiceProvider;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        Context context = ServiceProvider.getAppContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
