// Stand-in for the ad SDK's web card data answer (outside code): the body the requested URL gave.
package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebCardGetDataResponse extends BaseJsonModel {
    public String data;
}
