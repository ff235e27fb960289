// Stand-in for the ad SDK's FeedSlideConf model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class FeedSlideConf extends BaseJsonModel {
    public int maxRange;
    public int minRange;
}
