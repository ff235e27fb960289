// Stand-in for the ad SDK's WebDownloadHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebDownloadHandler {
    public static class DownloadProgress extends BaseJsonModel {
        public double progress;
        public int status;
        public long totalBytes;
    }
    public static class TextInfo extends BaseJsonModel {
        public String text;
    }
}
