// Stand-in for the ad SDK's UserTargetModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class UserTargetModel extends BaseJsonModel {
    public String thirdId;
    public String thirdName;
    public int thirdAge;
    public int thirdGender;
    public String thirdInterest;
}
