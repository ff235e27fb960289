// Stand-in for the ad SDK's RangerItemList model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.data.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class RangerItemList extends BaseJsonModel {
    public List<RangerNamedItem> value;
}
