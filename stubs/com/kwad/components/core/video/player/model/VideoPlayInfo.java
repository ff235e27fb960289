// Stand-in for the ad SDK's VideoPlayInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.video.player.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class VideoPlayInfo extends BaseJsonModel {
    public long startTime;
    public long endTime;
    public long videoDuration;
    public int playType;
    public String videoUrl;
    public long llsid;
    public long creativeId;
    public long pageId;
    public String originUrl;
}
