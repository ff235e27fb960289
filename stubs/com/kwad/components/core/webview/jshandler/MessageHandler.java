// Stand-in for the ad SDK's MessageHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class MessageHandler {
    public static class MessageModel extends BaseJsonModel {
        public String message;
    }
}
