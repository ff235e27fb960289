// Stand-in for the ad SDK's PlayableDataHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PlayableDataHandler {
    public static class PlayableAdData extends BaseJsonModel {
        public String playableExtraData;
    }
}
