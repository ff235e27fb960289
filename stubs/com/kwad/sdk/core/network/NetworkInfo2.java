// Stand-in for the ad SDK's NetworkInfo2 model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class NetworkInfo2 extends BaseJsonModel {
    public String url;
    public String host;
    public int httpCode;
    public String errorMessage;
    public int errorCode;
    public String extraMessage;
}
