// Stand-in for the ad SDK's host-app information service (outside code): by default the app's own package details.
package com.kwad.sdk.service.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.kwad.sdk.service.ServiceProvider;

public interface SdkInfoService {
    default Context getContext() {
        return ServiceProvider.getAppContext();
    }

    default String getApiVersion() {
        return getPackageInfo() == null ? "" : getPackageInfo().versionName;
    }

    default int getApiVersionCode() {
        return getPackageInfo() == null ? 0 : getPackageInfo().versionCode;
    }

    default String getAppName() {
        Context context = getContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    default String getAppId() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }

    default boolean getIsExternal() {
        return false;
    }

    private PackageInfo getPackageInfo() {
        Context context = getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
