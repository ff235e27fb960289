// Stand-in for the ad SDK's RangerInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.info.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class RangerInfo extends BaseJsonModel {
    public int type;
    public List<KeyValuePair> pairs;
}
