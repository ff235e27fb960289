/*
 * Answers a web page's request for environment details. On each fetch it builds a fresh snapshot
 * of SDK, app, device, identifier and screen values and returns it through the callback's success
 * path. The nested model gathers these values from the SDK info service, an optional plugin
 * component and device utilities. The handler keeps no state, so it ignores the request string and
 * its destroy hook does nothing.
 */
package com.kwad.sdk.core.webview.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.components.Components;
import com.kwad.sdk.components.PluginComponent;
import com.kwad.sdk.core.response.model.ResponseModel;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.SdkInfoService;
import com.kwad.sdk.ui.utils.ScreenUtils;
import com.kwad.sdk.utils.AppInfoUtils;
import com.kwad.sdk.utils.DeviceIdUtils;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.NetworkUtils;
import com.kwad.sdk.utils.PrefsUtils;

import unnamed.StringDecoder;

public final class DeviceInfoHandler implements BridgeHandler {

    @KsJson
    public static final class DeviceInfo2 extends ResponseModel {
        public int apiVersionCode;
        public int cpuCount;
        public int screenHeight;
        public int screenWidth;
        public int clientType;
        public int closeButtonSize;
        public int statusBarHeight;
        public int platformId;
        public int sdkVersionCode;
        public String androidId;
        public String apiVersion;
        public String appId;
        public String appName;
        public String appVersion;
        public String uniqueId;
        public String brand;
        public String channel;
        public String deviceId;
        public String deviceType;
        public String imei;
        public String language;
        public String locale;
        public String sdkVersion;
        public String model;
        public String networkType;
        public String oaid;
        public String osName;
        public String osVersion;
        public String pluginVersion;
        public String romVersion;
        public String serialNumber;
        public boolean isExternal;

        /**
         * Collects SDK, app and device details for the web page.
         */
        public static DeviceInfo2 create() {
            DeviceInfo2 deviceInfo2 = new DeviceInfo2();
            deviceInfo2.sdkVersion = StringDecoder.decode("", "");
            // The SDK version code is a literal, whereas the API version and its code come from
            // the SDK info service.
            deviceInfo2.sdkVersionCode = 3035303;
            deviceInfo2.deviceType = StringDecoder.decode("", "");
            deviceInfo2.osName = StringDecoder.decode("", "");
            deviceInfo2.apiVersion = ServiceProvider.get(SdkInfoService.class).getApiVersion();
            deviceInfo2.apiVersionCode = ServiceProvider.get(SdkInfoService.class).getApiVersionCode();
            // clientType here and platformId below are both fixed at 1 in every snapshot.
            deviceInfo2.clientType = 1;
            // This service context feeds every context-based lookup that follows, such as app
            // version, network type, screen size and the identifiers.
            Context context = ServiceProvider.get(SdkInfoService.class).getContext();
            deviceInfo2.appVersion = AppInfoUtils.getAppVersion(context);
            deviceInfo2.appName = ServiceProvider.get(SdkInfoService.class).getAppName();
            deviceInfo2.appId = ServiceProvider.get(SdkInfoService.class).getAppId();
            // The channel is always sent as an empty string.
            deviceInfo2.channel = "";
            deviceInfo2.uniqueId = PrefsUtils.getUniqueId();
            PluginComponent pluginComponent = Components.get(PluginComponent.class);
            // If no plugin component is registered, pluginVersion stays null.
            if (pluginComponent != null) {
                deviceInfo2.pluginVersion = pluginComponent.getPluginVersion();
            }
            // The numeric network type is stored as its decimal text, so a value of 4 becomes "4".
            deviceInfo2.networkType = String.valueOf(NetworkUtils.getNetworkType(context));
            deviceInfo2.romVersion = DeviceUtils.getRomVersion();
            deviceInfo2.model = DeviceUtils.getModel();
            deviceInfo2.brand = DeviceUtils.getBrand();
            deviceInfo2.platformId = 1;
            deviceInfo2.osVersion = DeviceUtils.getOsVersion();
            deviceInfo2.cpuCount = DeviceUtils.getCpuCount();
            deviceInfo2.language = DeviceUtils.getLanguage();
            deviceInfo2.locale = DeviceUtils.getLocale();
            deviceInfo2.isExternal = ServiceProvider.get(SdkInfoService.class).getIsExternal();
            deviceInfo2.deviceId = DeviceIdUtils.getDeviceId();
            deviceInfo2.screenWidth = DeviceUtils.getScreenWidth(context);
            deviceInfo2.screenHeight = DeviceUtils.getScreenHeight(context);
            deviceInfo2.imei = DeviceIdUtils.getImei(context);
            deviceInfo2.oaid = DeviceIdUtils.getOaid();
            deviceInfo2.androidId = DeviceIdUtils.getAndroidId(context);
            deviceInfo2.serialNumber = DeviceIdUtils.getSerialNumber(context);
            deviceInfo2.statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // The close-button size is 50 dp converted to pixels, which is about 150 at a display
            // density of 3.0 under standard dp scaling.
            deviceInfo2.closeButtonSize = ScreenUtils.dpToPx(context, 50.0f);
            return deviceInfo2;
        }
    }

    @Override
    public final void fetchData(String str, @NonNull BridgeCallback callback) {
        // Each call builds a new snapshot, so values such as network type and screen size reflect
        // the moment of the request.
        callback.onSuccess(DeviceInfo2.create());
    }

    @Override
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("", "");
    }

    @Override
    public final void onDestroy() {
    }
}
