// Stand-in for the ad SDK's AppInfoHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AppInfoHandler {
    public static class AdAppInfo extends BaseJsonModel {
        public String sdkVersion;
        public int sdkVersionCode;
        public String osVersion;
        public int osType;
        public int screenWidth;
        public String appVersion;
        public String appName;
        public String appId;
        public String manufacturer;
        public String brand;
        public String model;
        public String osName;
        public int osApiLevel;
        public String romVersion;
        public int networkType;
        public String language;
        public String country;
        public int screenHeight;
        public int density;
        public int orientation;
        public int statusBarHeight;
    }
    public static class AppInfoModel extends BaseJsonModel {
        public int type;
        public String appName;
        public String packageName;
        public String version;
        public int versionCode;
        public int size;
        public String description;
        public String url;
        public String md5;
        public String icon;
        public String title;
        public String appId;
        public String developer;
        public boolean hasPermissions;
        public boolean hasPrivacy;
        public boolean hasAppIntro;
    }
}
