// Stand-in for the ad SDK's RangerConfig2 model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.config.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class RangerConfig2 extends BaseJsonModel {
    public String name;
    public boolean enabled;
    public List<RangerConfig> configList;
}
