// Stand-in for the ad SDK's AdInfoList model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class AdInfoList extends BaseJsonModel {
    public List<BaseJsonModel> sdkInfos;
}
