// Stand-in for the ad SDK's ElementBounds model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ElementBounds extends BaseJsonModel {
    public double x;
    public double y;
    public int width;
    public int height;
}
