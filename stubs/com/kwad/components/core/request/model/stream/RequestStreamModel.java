// Stand-in for the ad SDK's RequestStreamModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.request.model.stream;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RequestStreamModel extends BaseJsonModel {
    public int streamType;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
}
