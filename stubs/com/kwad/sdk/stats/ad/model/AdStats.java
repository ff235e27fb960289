// Stand-in for the ad SDK's AdStats model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.stats.ad.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdStats extends BaseJsonModel {
    public long timestamp;
    public int count;
}
