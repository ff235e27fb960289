// Stand-in for the ad SDK's RangerConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.config.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class RangerConfig extends BaseJsonModel {
    public String configName;
    public String configType;
    public String configVersion;
    public List<String> stringList;
    public String fieldName;
    public String className;
    public List<RangerConfig> childConfigs;
}
