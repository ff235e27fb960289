// Stand-in for the ad SDK's StyleItemInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.module.style.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class StyleItemInfo extends BaseJsonModel {
    public String strValue;
    public String valueColor;
}
