// Stand-in for the ad SDK's JsHandlerModels model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsHandlerModels {
    public static class JsApkInfo extends BaseJsonModel {
        public String appName;
        public String packageName;
    }
    public static class JsDownloadStatus extends BaseJsonModel {
        public int status;
        public int progress;
    }
}
