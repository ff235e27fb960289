// Stand-in for the ad SDK's RangerNamedItem model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.data.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RangerNamedItem extends BaseJsonModel {
    public String name;
    public String value;
}
