// Stand-in for the ad SDK's ValueCounts model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.utils.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ValueCounts extends BaseJsonModel {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
}
