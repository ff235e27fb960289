// Stand-in for the ad SDK's TypeHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class TypeHandler {
    public static class TypeData extends BaseJsonModel {
        public int type;
        public int value;
    }
}
