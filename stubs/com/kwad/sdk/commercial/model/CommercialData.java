// Stand-in for the ad SDK's CommercialData model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CommercialData extends BaseJsonModel {
    public String content;
}
