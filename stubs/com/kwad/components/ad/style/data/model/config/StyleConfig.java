// Stand-in for the ad SDK's StyleConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.style.data.model.config;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class StyleConfig extends BaseJsonModel {
    public int styleType;
    public int subStyleType;
}
