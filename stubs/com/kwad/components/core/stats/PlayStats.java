// Stand-in for the ad SDK's PlayStats model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.stats;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PlayStats extends BaseJsonModel {
    public int playCount;
    public long playDuration;
    public long lastPlayTime;
}
