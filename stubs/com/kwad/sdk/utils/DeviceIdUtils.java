// Stand-in for the ad SDK's device identifiers (outside code): the Android id and the OAID; no IMEI or serial is read.
package com.kwad.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.kwad.sdk.core.oaid.OaidManager;
import com.kwad.sdk.service.ServiceProvider;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getAndroidId(ServiceProvider.getAppContext());
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getSerialNumber(Context context) {
        return "";
    }

    public static String getOaid() {
        Context context = ServiceProvider.getAppContext();
        return context == null ? "" : OaidManager.getOaid(context);
    }
}
