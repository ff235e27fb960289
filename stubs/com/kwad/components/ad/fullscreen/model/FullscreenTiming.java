// Stand-in for the ad SDK's FullscreenTiming model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.fullscreen.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class FullscreenTiming extends BaseJsonModel {
    public long time;
    public int count;
}
