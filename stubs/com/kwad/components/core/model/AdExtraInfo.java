// Stand-in for the ad SDK's AdExtraInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdExtraInfo extends BaseJsonModel {
    public int intValue;
    public long longValue;
}
