// Stand-in for the ad SDK's CrashInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class CrashInfo extends BaseJsonModel {
    public List<String> tags;
    public List<String> keys;
    public List<String> values;
    public double time;
}
