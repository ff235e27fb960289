// Stand-in for the ad SDK's AdExtraInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdExtraInfo extends BaseJsonModel {
    public int code;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
}
