// Stand-in for the ad SDK's WebViewJsonModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.jsbridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewJsonModel extends BaseJsonModel {
}
