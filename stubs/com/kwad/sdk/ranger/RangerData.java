// Stand-in for the ad SDK's RangerData model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class RangerData extends BaseJsonModel {
    public long startTime;
    public List<String> tags;
    public List<RangerData.RangerDataItem> items;
    public long duration;
    public double weight;
    public List<com.kwad.sdk.ranger.config.RangerConfig> configs;
    public static class RangerDataItem extends BaseJsonModel {
        public String name;
        public String value;
    }
}
