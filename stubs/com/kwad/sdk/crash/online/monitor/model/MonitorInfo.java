// Stand-in for the ad SDK's MonitorInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class MonitorInfo extends BaseJsonModel {
    public List<String> textList;
    public List<String> idList;
    public List<String> nameList;
    public List<String> keyList;
    public List<MonitorItem> itemList;
    public int sampleCount;
    public int maxCount;
    public double ratio;
    public int errorCode;
}
