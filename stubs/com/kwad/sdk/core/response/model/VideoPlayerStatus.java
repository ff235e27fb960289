// Stand-in for the ad SDK's VideoPlayerStatus model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class VideoPlayerStatus extends BaseJsonModel {
    public int mVideoPlayerType;
    public int mVideoPlayerBehavior;
}
