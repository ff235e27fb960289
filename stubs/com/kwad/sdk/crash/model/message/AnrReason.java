// Stand-in for the ad SDK's AnrReason model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AnrReason extends BaseJsonModel {
    public String mTag;
    public String mShortMsg;
    public String mLongMsg;
}
