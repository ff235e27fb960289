// Stand-in for the ad SDK's CommercialInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CommercialInfo extends BaseJsonModel {
    public int status;
    public String message;
    public int code;
}
