// Stand-in for the ad SDK's KeyValueParam model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.keyvalue;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class KeyValueParam extends BaseJsonModel {
    public String key;
    public String value;
}
