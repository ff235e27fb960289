// Stand-in for the ad SDK's RequestExtraInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RequestExtraInfo extends BaseJsonModel {
    public String primaryText;
    public String secondaryText;
    public int primaryNumber;
    public int secondaryNumber;
}
