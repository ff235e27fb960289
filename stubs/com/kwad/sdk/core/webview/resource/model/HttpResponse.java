// Stand-in for the ad SDK's HttpResponse model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.resource.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class HttpResponse extends BaseJsonModel {
    public int status;
    public String contentEncoding;
    public String contentType;
    public String content;
    public HttpResponseExtra extra;
    public String filePath;
    public String mimeType;
    public String host;
    /** Headers the SDK adds to a response it serves from an offline package; none are known here. */
    public Headers headers = new Headers();

    public static class Headers {
        public String leadingHeader;
        public String middleHeader;
        public String trailingHeader;
    }
}
